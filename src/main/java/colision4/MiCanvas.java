package colision4;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Random;

/**
 * Se escribe el código que simula el  movimiento de las 3 bolas de un billar.
 * 
 */
public class MiCanvas extends Canvas implements MouseListener,MouseMotionListener {
  ColisionApplet4 parent;
  double escala;
  int cAncho;//anchura de la letra
  int cAlto;//altura de la letra
  int wAncho;// anchura del componente
  int wAlto;//altura del componente
  final double anchuraBillar=2.0; //anchura del billar en m
  final double radio=0.05;//radio de las bolas en m
  double teta;
  double[] posIniX=new double[3]; //posición inicial de los discos en m
  double[] posIniY=new double[3];
  double[] posX=new double[3];//posición actual de los discos en m
  double[] posY=new double[3];
  double[] vX=new double[3];//velocidad de los discos en m/s
  double[] vY=new double[3];
  double t=0;//tiempo desde el último choque en segundos
  double dt=0.001; //intervalo de tiempo
  double tChoque=Double.MAX_VALUE;//tiempo del siguiente choque
  Color[] colores={Color.red,Color.blue,Color.gray};//colores de las bolas

  private Point ini; //coordenadas iniciales
  private Point fin; //coordenadas finales


  Graphics gc;
  int nChoques=0;//número de choques
  int iParticula=0,jParticula=1;
  int intentos=0;//número de intentos que necesita la primera bola para atravesar
  //el billar
  Random random=new Random();
  Image imag;
  Graphics gBuffer;
  Dimension dim;


  /**Construye el componente
   *
   * @param p 
   */
  public MiCanvas(ColisionApplet4 p) {
    parent =p;
    this.setBackground(Color.white);
    this.addMouseListener(this);
    this.addMouseMotionListener(this);

  }

  /**Se obtienen las dimensiones del componente y de la letra y se calcula la escala.
   *
   * @param g 
   */
  void origenEscalas(Graphics g){
    wAncho=getSize().width;
    wAlto=getSize().height;
    cAlto=g.getFontMetrics().getHeight();
    cAncho=g.getFontMetrics().stringWidth("0");
    escala=wAncho/anchuraBillar;
  }

  /**Devuelve las bolas a sus posiciones iniciales, en reposo.
   *
   */
  void setInicial(){
    parent.hilo.putMsg(0);
    for(int i=0;i<3;i++){
      posX[i]=posIniX[i];
      posY[i]=posIniY[i];
    }
    for(int i=0;i<3;i++){
      vX[i]=0.0;
      vY[i]=0.0;
    }
    tChoque=Double.MAX_VALUE;
    nChoques=0;
    iParticula=0;
    jParticula=1;
    repaint();
  }

  /**Coloca las bolas en nuevas posiciones iniciales aleatorias.
   *
   */
  void setNuevo(){
    parent.hilo.putMsg(0);
    // escala and wAlto are only set in origenEscalas during paint. With an 800x400 canvas, escala
    // is 400 px/m, so the table is 1 m high.
    double alturaBillar=wAlto/escala;

    //primera bola junto a la banda izquierda
    posIniX[0]=posX[0]=radio;
    posIniY[0]=posY[0]=alturaBillar/2;

    //segunda bola en el tercio central
    posIniX[1]=posX[1]=anchuraBillar/3+radio+(anchuraBillar/3-2*radio)*random.nextDouble();
		// The y range is [radio, alturaBillar-radio], so the ball never overlaps the top or bottom
		// cushion.
		posIniY[1]=posY[1]=radio+(alturaBillar-2*radio)*random.nextDouble();

    //tercera bola en el tercio derecho
    posIniX[2]=posX[2]=2*anchuraBillar/3+radio+(anchuraBillar/3-2*radio)*random.nextDouble();
		posIniY[2]=posY[2]=radio+(alturaBillar-2*radio)*random.nextDouble();

    for(int i=0;i<3;i++){
      vX[i]=0.0;
      vY[i]=0.0;
    }
    tChoque=Double.MAX_VALUE;
    nChoques=0;
    iParticula=0;
    jParticula=1;
    intentos=0;
    repaint();
  }

  /**Se calcula el valor de la velocidad en X y en Y de la primera bola.
   * Se inicia el tiempo. Se calcula el tiempo del primer choque.
   */
  void vPrimeraParticula(){
    double xFin=fin.x/escala;
    double yFin=(wAlto-fin.y)/escala;//del ratón
    // atan returns angles in (-pi/2, pi/2), so cos is never negative and vX[0] never points left.
    double angulo=Math.atan((yFin-posY[0])/(xFin-posX[0]));
    //la velocidad inicial es proporcional a la longitud de la flecha
    double velocidad=18*Math.sqrt((fin.x-ini.x)*(fin.x-ini.x)+(fin.y-ini.y)*(fin.y-ini.y))/(wAncho/2);
    vX[0]=velocidad*Math.cos(angulo);
    vY[0]=velocidad*Math.sin(angulo);
    //velocidades iniciales de las bolas 1 y 2
    for(int i=1;i<3;i++){
      vX[i]=0.0;
      vY[i]=0.0;
    }
    t=0.0;
    //una tacada sin pulsar Inicio empieza también la cuenta de choques
    nChoques=0;
    iParticula=0;
    jParticula=1;
    // Only ball 0 moves at first, so the 0-1 collision is the only candidate.
    tChoque=tiempoChoque(0,1);//choque entre la primera y segunda bola
    intentos++;
    parent.hilo.putMsg(2);
  }
  

  /**Se calcula el tiempo del siguiente choque entre las bolas i,j en unidades de tiempo
   * de la escala del applet
   * @param i 
   * @param j 
   * @return 
   */
  double tiempoChoque(int i,int j){
    double rx=posX[j]-posX[i];
    double ry=posY[j]-posY[i];
    double tiempo;
    double v;
//velocidad relativa de la primera particula respecto de la segunda
    v=Math.sqrt(vX[i]*vX[i]+vY[i]*vY[i]);
//rx*vy-ry*vx es el doble del area del triangulo formado por los
//vectores rx,ry y vx,vy
    double b=(rx*vY[i]-ry*vX[i])/v;
//tampoco hay choque si la primera bola no se acerca a la segunda
    if(Math.abs(b)>=2*radio||rx*vX[i]+ry*vY[i]<=0)return Double.MAX_VALUE;
    teta=Math.asin(b/(2*radio));
//(rx*vx+ry*vy)/v es la longitud de la proyección del vector rx,ry sobre el vector vx,vy
    tiempo=((rx*vX[i]+ry*vY[i])/v-2*radio*Math.cos(teta))/v;
    return tiempo;
  }

  /**Se calculan las velocidades de las dos bolas que chocan (i,j) en el sistema de referencia
   * de su centro de masa. 
   * @param i es la primera bola
   * @param j es la segunda bola
   */
  void despuesChoque(int i,int j){
    double v,angulo,fi;
    v=Math.sqrt(vX[i]*vX[i]+vY[i]*vY[i]);
    //el ángulo que forma el vector v con el eje X
    angulo=Math.atan(vY[i]/vX[i]);
//actualizamos posiciones
		for(int k=0;k<3;k++){
			// posX/posY hold positions at the start of the segment, so they are moved to the
			// contact point before t is reset.
			posX[k]=posX[k]+vX[k]*tChoque;
			posY[k]=posY[k]+vY[k]*tChoque;
		}
//ángulos que giran las velocidades de las particulas tras el choque
    if(teta>=0)  fi = Math.PI/2-teta;
    else fi =-( Math.PI/2 +teta);

//funciones trigonométricas de la parte final del cálculo de las componentes de las
// velocidades de las partículas tras el choque.
    double senoV1x2 = Math.sin( Math.abs(teta) );
    double cosenoV1x2  = Math.cos(  Math.abs(teta) );
    double cosenoV1x = Math.cos(  angulo - teta );
    double senoV1x = Math.sin(  angulo - teta );
    double cosenoV2x = Math.cos(  angulo + fi );
    double senoV2x = Math.sin (  angulo + fi );

//velocidad de las particulas despues del choque
    vX[i] = v*senoV1x2*cosenoV2x;
    vY[i] = v*senoV1x2*senoV2x;
    vX[j] = v*cosenoV1x2*cosenoV1x;
    vY[j] = v*cosenoV1x2*senoV1x;
// cálculo del siguiente tiempo de choque
	 if(nChoques==1){
		double tt1=tiempoChoque(1,2);
		double tt0=tiempoChoque(0,2);
		if(tt1<tt0){
		  tChoque=tiempoChoque(1,2);//de nuevo, para que teta sea la del choque 1-2
		  iParticula=1;
		  jParticula=2;
		}
		else{
		  tChoque=tt0;
		  iParticula=0;
		  jParticula=2;
		}
	 }
  }

  /**El método dibuja las bolas en sus posiciones en el instante t.
   * El método dibuja el número de intentos. Las bolas se dibujan
   * con su color de relleno y con sus bordes negros.
   * @param g 
   */
  void dibujaBolas(Graphics g){
    int radioDisco=(int)(escala*radio);
    for(int i=0;i<3;i++){
      // Drawn position is the segment start plus v*t. y is flipped because screen y grows
      // downward.
      int x1=(int)(escala*(posX[i]+vX[i]*t));
      int y1=wAlto-(int)(escala*(posY[i]+vY[i]*t));
      g.setColor(colores[i]);
      g.fillOval(x1-radioDisco, y1-radioDisco, 2*radioDisco, 2*radioDisco);
      //bordes negros
      g.setColor(Color.black);
      g.drawOval(x1-radioDisco, y1-radioDisco, 2*radioDisco, 2*radioDisco);
    }
    //muestra el número de intentos
    g.setColor(Color.black);
    g.drawString("intentos: "+intentos,cAncho,cAlto);
  }

  /**Dibuja una flecha desde el punto (x1,y1) al punto (x2,y2) con un color color.
   * @param g 
   * @param x1 
   * @param y1 
   * @param x2 
   * @param y2 
   * @param color 
   */
  void dibujaFlecha(Graphics g,int x1,int y1,int x2,int y2,Color color){
    int cap=g.getFontMetrics().stringWidth("0");  //tamaño de la flecha
    int x3,y3;//coordenadas auxiliares
    int longitud=(int)Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
    // A vertical arrow is not drawn, which keeps atan from dividing by zero.
    if(x2-x1==0) return;
    double fi=Math.atan((double)(y2-y1)/(x2-x1));
//dibuja la linea inicial
    g.setColor(color);
    g.fillOval(x1-2,y1-2,4, 4);
    g.drawLine(x1,y1,x2,y2);

//dibuja la punta de la flecha
    x3=x2-(int)(cap*Math.cos(fi-Math.PI/6));
    y3=y2+(int)(cap*Math.sin(fi-Math.PI/6));
    g.drawLine(x2,y2,x3,y3);
      
    x3=x2-(int)(cap*Math.sin(-fi+Math.PI/3));
    y3=y2+(int)(cap*Math.cos(-fi+Math.PI/3));
    g.drawLine(x2,y2,x3,y3);
      

  }

    /**Avanza el tiempo un intervalo y procesa el choque si corresponde.
     *
     */
    void mover(){
	  t=t+dt;
	  // A collision is handled once it falls within one step. At most two occur: 0-1, then one
	  // with ball 2.
	  if(tChoque-t<dt&&nChoques<2){
		nChoques++;
	    despuesChoque(iParticula,jParticula);
	    // t restarts because despuesChoque moved the positions to the contact instant.
	    t=0.0;
	  }
	  repaint();
	}

    /**Empieza a dibujar en modo XOR la flecha desde la primera bola.
     *
     */
    void empiezaDibujar(){
		int radioDisco=(int)(escala*radio);
		int x1=(int)(escala*(posX[0]));
		int y1=wAlto-(int)(escala*(posY[0]));
		ini=new Point(x1,y1);
		fin=new Point(x1+radioDisco+cAlto,y1);

		gc = getGraphics();
		// In XOR mode, drawing the same arrow twice erases it. dibuja relies on this to remove the
		// previous arrow.
		gc.setXORMode(getBackground() );
		dibujaFlecha(gc,ini.x, ini.y, fin.x, fin.y, Color.black);
	}

    /**Borra la flecha anterior y la dibuja hasta el punto p.
     * 
     * @param p 
     */
    void dibuja(Point p){
    //limita la longitud de la flecha
      if(p.x>2*wAncho/3) return;
      dibujaFlecha(gc,ini.x, ini.y, fin.x, fin.y, Color.black);
      fin=p;
      dibujaFlecha(gc,ini.x, ini.y, fin.x, fin.y, Color.black);
    }

    /**Fija la flecha final y lanza la primera bola.
     * 
     */
    void terminaDibujar(){
		// The XOR arrow is erased first, then redrawn in paint mode so it stays visible.
		dibujaFlecha(gc,ini.x, ini.y, fin.x, fin.y, Color.black);
		gc.setPaintMode();
	// dibuja la flecha final
		dibujaFlecha(gc,ini.x, ini.y, fin.x, fin.y, Color.black);
		gc.dispose();
		vPrimeraParticula();
    }

    public void mousePressed(MouseEvent ev) {
		empiezaDibujar();
    }

    public void mouseReleased(MouseEvent ev) {
		terminaDibujar();
    }

    public void mouseClicked(MouseEvent ev) {

    }

    public void mouseDragged(MouseEvent ev) {

		dibuja(ev.getPoint() );

    }

    public void mouseEntered(MouseEvent ev) {

    }

    public void mouseExited(MouseEvent ev) {

    }

    public void mouseMoved(MouseEvent ev) {}
    
    /**Dibujo del componente
   *
   * @param g 
   */
  public void paint(Graphics g) {
    origenEscalas(g);
    dibujaBolas(g);
  }

    /**Actualizacion del componente usando doble buffering
   *
   * @param g 
   */
  public void update(Graphics g){
    Dimension d=getSize();
    // The off-screen buffer is recreated only on first use or when the size changes.
    if(gBuffer==null||d.width!=dim.width||d.height!=dim.height){
      dim=d;
      imag=createImage(d.width,d.height);
      gBuffer=imag.getGraphics();
    }
    gBuffer.setColor(getBackground());
    gBuffer.fillRect(0,0,d.width,d.height);
    dibujaBolas(gBuffer);
    g.drawImage(imag,0,0,null);
  }
}
