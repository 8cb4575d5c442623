/*
 * Runs an endless loop that asks the canvas to advance one step every five milliseconds while the
 * last message is 2, sharing msg with putMsg under the thread's own lock.
 */
package colision4;

/**
 * Hilo de la animación: mientras el último mensaje es 2 avanza la simulación un paso
 * cada pocos milisegundos; tras el mensaje 0 las bolas quedan quietas.
 */
public class Hilo extends Thread {
  ColisionApplet4 parent;
  int msg=0;//último mensaje recibido
  final long pausa=5;//milisegundos entre pasos

  /**Construye el hilo
   *
   * @param p 
   */
  public Hilo(ColisionApplet4 p) {
    parent=p;
  }

  /**Recibe un mensaje; espera a que termine el paso en curso.
   *
   * @param m 0 para parar, 2 para mover
   */
  public synchronized void putMsg(int m) {
    msg=m;
  }

  /**Mueve las bolas mientras el mensaje es 2
   *
   */
  public void run() {
    while(true){
      // Holding this lock through the whole step makes putMsg, and any reader locking the thread,
      // wait until mover returns.
      synchronized(this){
        // el canvas se crea después que el hilo, por eso se busca en el applet
        if(msg==2) parent.canvas.mover();
      }
      try{
        sleep(pausa);
      }
      catch(InterruptedException e){
        // An interrupt during the pause ends the thread.
        return;
      }
    }
  }
}
