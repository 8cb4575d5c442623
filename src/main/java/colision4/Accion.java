/*
 * Routes button clicks to the applet's handlers by comparing the event source with the applet's
 * btnNuevo.
 */
package colision4;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Atiende a los botones Nuevo e Inicio del applet.
 *
 */
public class Accion implements ActionListener {
  ColisionApplet4 parent;

  /**Construye el oyente
   *
   * @param p 
   */
  public Accion(ColisionApplet4 p) {
    parent=p;
  }

  /**Pasa el evento al método del botón que lo produjo.
   *
   * @param e 
   */
  public void actionPerformed(ActionEvent e) {
    // Any other source, not only btnInicio, goes to the Inicio handler.
    if(e.getSource()==parent.btnNuevo) parent.btnNuevo_actionPerformed(e);
    else parent.btnInicio_actionPerformed(e);
  }
}
