/*
 * Runs the applet inside a real AWT window. Each test builds the applet with a stub, places it in
 * a frame, then presses buttons and sends mouse drags on the event thread while the animation
 * thread runs. Helpers poll shared canvas fields until a condition holds, and the frame is
 * disposed after every test.
 */
package colision4;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import org.junit.After;
import org.junit.Test;

/**
 * Los trabajos del applet mostrado en una ventana, como lo une init.
 */
public class ColisionApplet4Test {
  Frame frame=new Frame();

  @After
  public void cerrar() {
    frame.dispose();
  }

  ColisionApplet4 mostrar(final String ancho) throws Exception {
    ColisionApplet4 applet=new ColisionApplet4();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      // Returns the ancho argument for WIDTH and "400" for every other name, so a test can supply
      // a width that is not a number.
      public String getParameter(String name) { return name.equals("WIDTH")?ancho:"400"; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int w, int h) {}
    });
    applet.init();
    // como el anfitrión, la ventana deja al applet el tamaño que fija init
    frame.setLayout(null);
    frame.add(applet);
    frame.setSize(1000, 600);
    frame.setVisible(true);
    return applet;
  }

  /** Muestra el applet y espera al primer paint, que fija la escala. */
  ColisionApplet4 mostrado() throws Exception {
    ColisionApplet4 applet=mostrar("800");
    // Until escala is positive, every pixel conversion in tirar would collapse to zero.
    esperar(() -> applet.canvas.escala>0);
    return applet;
  }

  /**
   * Polls every 10 ms and fails with "tiempo agotado" once 10 s pass without the condition
   * holding.
   */
  static void esperar(java.util.function.BooleanSupplier hecho) throws Exception {
    for(long fin=System.currentTimeMillis()+10000;!hecho.getAsBoolean();Thread.sleep(10))
      assertTrue("tiempo agotado", System.currentTimeMillis()<fin);
  }

  static void pulsar(Button b) throws Exception {
    // invokeAndWait dispatches on the event thread and returns only after the button handler has
    // finished.
    EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
  }

  static void raton(MiCanvas c, int id, int x, int y) throws Exception {
    EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
        InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
  }

  /** Tira la bola roja hacia la azul; devuelve la velocidad de salida que da la flecha. */
  static double tirar(MiCanvas c) throws Exception {
    // Converts metres to pixels with escala and flips y, because screen y grows downward in a
    // canvas wAlto pixels tall.
    int x0=(int)(c.escala*c.posX[0]), y0=c.wAlto-(int)(c.escala*c.posY[0]);
    // The release point is the screen midpoint between the red and blue balls, so the arrow points
    // straight at the blue one.
    int x=(x0+(int)(c.escala*c.posX[1]))/2, y=(y0+c.wAlto-(int)(c.escala*c.posY[1]))/2;
    raton(c, MouseEvent.MOUSE_PRESSED, x0, y0);
    raton(c, MouseEvent.MOUSE_DRAGGED, x, y);
    raton(c, MouseEvent.MOUSE_RELEASED, x, y);
    // The expected speed is 18 times the arrow length over half the canvas width. For example, a
    // 200-pixel arrow on an 800-pixel canvas gives 18*200/400 = 9.
    return 18*Math.hypot(x-x0, y-y0)/(c.wAncho/2);
  }

  /** Las bolas están en las posiciones que eligió Nuevo, en reposo. */
  static void enReposoEnSuInicio(MiCanvas c) {
    for(int i=0;i<3;i++){
      assertEquals(c.posIniX[i], c.posX[i], 0);
      assertEquals(c.posIniY[i], c.posY[i], 0);
      assertEquals(0, c.vX[i], 0);
      assertEquals(0, c.vY[i], 0);
    }
  }

  @Test
  public void initColocaElCanvasYLosBotonesYArrancaElHilo() throws Exception {
    ColisionApplet4 applet=mostrar("800");
    // Only the canvas and the button panel sit directly in the applet; both buttons live inside
    // panelBotones.
    assertEquals(2, applet.getComponentCount());
    assertSame(applet, applet.canvas.getParent());
    assertSame(applet.panelBotones, applet.btnNuevo.getParent());
    assertSame(applet.panelBotones, applet.btnInicio.getParent());
    assertTrue(applet.btnNuevo.isEnabled());
    assertFalse(applet.btnInicio.isEnabled());
    assertTrue(applet.hilo.isAlive());
  }

  @Test
  public void initSinAnchoNumericoNoLanzaNadaNiColocaComponentes() throws Exception {
    ColisionApplet4 applet=mostrar("abc");
    // With a non-numeric width, init must return without adding anything rather than throw.
    assertEquals(0, applet.getComponentCount());
  }

  @Test
  public void nuevoColocaLasBolasEnSusTerciosEnReposo() throws Exception {
    ColisionApplet4 applet=mostrado();
    MiCanvas c=applet.canvas;
    tirar(c);
    pulsar(applet.btnNuevo);
    assertTrue(applet.btnInicio.isEnabled());
    // The shot taken before Nuevo is forgotten, so the attempt counter is back to zero.
    assertEquals(0, c.intentos);
    double alto=c.wAlto/c.escala, r=c.radio, tercio=c.anchuraBillar/3;
    // Repeats the random placement 1000 times so the bounds are checked over many draws.
    for(int n=0;n<1000;n++){
      if(n>0) c.setNuevo();
      assertEquals(r, c.posX[0], 0);
      assertEquals(alto/2, c.posY[0], 1e-12);
      for(int i=1;i<3;i++){
        // Ball i must lie in the i-th third of the table, at least one radius from either edge of
        // that third.
        assertTrue(c.posX[i]>=i*tercio+r&&c.posX[i]<=(i+1)*tercio-r);
        assertTrue(c.posY[i]>=r&&c.posY[i]<=alto-r);
      }
      enReposoEnSuInicio(c);
    }
  }

  @Test
  public void laTacadaLanzaLaRojaYChocaConLaAzulConservandoLaEnergia() throws Exception {
    ColisionApplet4 applet=mostrado();
    MiCanvas c=applet.canvas;
    pulsar(applet.btnNuevo);
    // la segunda tacada, sin pulsar Inicio: la flecha sale de la bola roja y los choques se cuentan de nuevo
    for(int n=1;n<=2;n++){
      double v=tirar(c);
      assertEquals(n, c.intentos);
      // Waits until at least one collision is counted and the blue ball has started moving.
      esperar(() -> c.nChoques>=1&&c.vX[1]*c.vX[1]+c.vY[1]*c.vY[1]>0);
      double energia=0;
      // run holds this lock during each step, so the six velocities are read between steps, never
      // halfway through one.
      synchronized(applet.hilo){
        for(int i=0;i<3;i++) energia+=c.vX[i]*c.vX[i]+c.vY[i]*c.vY[i];
      }
      // The sum of squared speeds must still equal the launch speed squared, to a relative 1e-9.
      assertEquals(v*v, energia, 1e-9*v*v);
    }
  }

  @Test
  public void inicioDevuelveLasBolasAlReposoYConservaLosIntentos() throws Exception {
    ColisionApplet4 applet=mostrado();
    MiCanvas c=applet.canvas;
    pulsar(applet.btnNuevo);
    tirar(c);
    // Waits until simulated time has advanced, so the balls are really moving when Inicio is
    // pressed.
    esperar(() -> c.t>0.01);
    pulsar(applet.btnInicio);
    double t=c.t;
    // An unchanged t after 100 ms, twenty of the thread's pauses, shows the simulation no longer
    // advances.
    Thread.sleep(100);
    assertEquals(t, c.t, 0);
    assertEquals(1, c.intentos);
    enReposoEnSuInicio(c);
  }
}
