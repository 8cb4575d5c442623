package colision4;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;

/**
* Applet que muestra  la colisión de 3 bolas en un billar.
* El usuario puede elegir las posiciones iniciales de las bolas de forma aleatoria.
* La primera bola que representa al tacada empieza junto a la banda rodeada por 
* las otras dos bolas.
* El usuario arrastra un flecha desde la bola 1 y cuando suelta el ratón se proceda 
* a simular su movimiento.
* Se cuenta el número de intentos.
*/
public class ColisionApplet4 extends Applet {
  Panel panelBotones = new Panel();
  Button btnNuevo = new Button();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  Button btnInicio = new Button();
  MiCanvas canvas;
  Hilo hilo;


  /**Construya el applet
   *
   */
  public ColisionApplet4()
  {
  }

  /**Inicializar componentes
   *
   */
  public void init() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**Inicialización  del Componente
   *
   * @throws java.lang.Exception
   */
  private void jbInit() throws Exception {
    // WIDTH and HEIGHT must be numeric applet parameters; otherwise parseInt throws, init only
    // prints the trace, and no components are added.
    int ancho=Integer.parseInt(getParameter("WIDTH"));
    int alto=Integer.parseInt(getParameter("HEIGHT"));
    setSize(new Dimension(ancho,alto));
    hilo=new Hilo(this);
    canvas=new MiCanvas(this);
    panelBotones.setLayout(flowLayout2);
    panelBotones.setBackground(Color.gray);
    // One Accion instance listens to both buttons.
    Accion accion1=new Accion(this);
    btnInicio.addActionListener(accion1);
    btnNuevo.addActionListener(accion1);
    btnNuevo.setLabel("Nuevo");
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setVgap(1);
    flowLayout2.setHgap(10);
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    flowLayout2.setVgap(1);
    btnInicio.setLabel("Inicio");
    this.setLayout(borderLayout2);
    this.add(panelBotones, BorderLayout.SOUTH);
    this.add(canvas,  BorderLayout.CENTER);
    panelBotones.add(btnNuevo, null);
    panelBotones.add(btnInicio, null);
    // Inicio starts disabled because setInicial copies posIni, which holds only zeros until Nuevo
    // has placed the balls.
    btnInicio.setEnabled(false);
    hilo.start();
  }


  /**Botón Nuevo
   *
   * @param e 
   */
  void btnNuevo_actionPerformed(ActionEvent e) {
    // Once Nuevo has stored initial positions, Inicio can return the balls to them.
    btnInicio.setEnabled(true);
    canvas.setNuevo();
  }

  /**Botón Inicio
   *
   * @param e 
   */
  void btnInicio_actionPerformed(ActionEvent e) {
    canvas.setInicial();
  }
}
