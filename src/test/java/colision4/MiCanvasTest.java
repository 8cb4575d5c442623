/*
 * Checks the collision rules on a canvas built without an applet, with positions and speeds set by
 * hand. It covers the contact time of two balls, and the velocities and next collision chosen
 * after a hit.
 */
package colision4;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Las reglas de los choques en las que descansa la tacada.
 */
public class MiCanvasTest {
  MiCanvas c=new MiCanvas(null);

  /** Bola 0 en el origen hacia +X a 1 m/s; bola 1 desplazada un radio, así teta es -30 grados. */
  void primerChoque(double x2, double y2) {
    // Ball 0 sits at the origin and ball 1 one radius off its path. Contact needs the centres 2r
    // apart, so sin(teta) = r/2r and the offset is 30 degrees.
    c.posX[1]=1; c.posY[1]=c.radio;
    c.posX[2]=x2; c.posY[2]=y2;
    c.vX[0]=1;
    c.tChoque=c.tiempoChoque(0,1);
    c.nChoques=1;
    c.despuesChoque(0,1);
  }

  @Test
  public void tiempoChoqueDaElContactoOMaxValueSiNoHayChoque() {
    c.posX[1]=1; c.posY[1]=c.radio;
    c.vX[0]=2;
    double t=c.tiempoChoque(0,1);
    assertEquals(2*c.radio, Math.hypot(c.posX[1]-2*t, c.posY[1]), 1e-12);
    // At an offset of exactly 2r the path only grazes, and a ball moving away never meets the
    // other; both give MAX_VALUE.
    c.posY[1]=2*c.radio;
    assertEquals(Double.MAX_VALUE, c.tiempoChoque(0,1), 0);
    c.posY[1]=c.radio;
    c.vX[0]=-2;
    assertEquals(Double.MAX_VALUE, c.tiempoChoque(0,1), 0);
  }

  @Test
  public void despuesChoqueSaleEnAngulosRectosConLaEnergiaYEligeElSiguienteChoque() {
    // la bola 1 sale a 30 grados: la gris en su camino
    primerChoque(1+0.5*Math.cos(Math.PI/6), c.radio+0.5*Math.sin(Math.PI/6));
    assertEquals(0, c.vX[0]*c.vX[1]+c.vY[0]*c.vY[1], 1e-12);
    assertEquals(1, c.vX[0]*c.vX[0]+c.vY[0]*c.vY[0]+c.vX[1]*c.vX[1]+c.vY[1]*c.vY[1], 1e-12);
    assertEquals(1, c.iParticula);
    assertEquals(2, c.jParticula);
    assertTrue(c.tChoque>0&&c.tChoque<1);

    // la bola 0 sale a -60 grados desde el contacto: la gris en su camino
    c=new MiCanvas(null);
    double xc=1-2*c.radio*Math.cos(Math.PI/6);
    primerChoque(xc+0.5*Math.cos(Math.PI/3), -0.5*Math.sin(Math.PI/3));
    assertEquals(0, c.iParticula);
    assertEquals(2, c.jParticula);
    assertTrue(c.tChoque>0&&c.tChoque<1);
  }
}
