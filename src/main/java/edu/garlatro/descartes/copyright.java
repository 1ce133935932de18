/*
 * Shows a credits panel inside an editFrame dialog, drawing an embossed text background, three
 * preloaded images, centred titles and credit lines, and a licence notice. Each paint records, per
 * url index, a hit rectangle (X, Y, dX, dY) around the image or text that stands for that url. The
 * mouse handlers test the pointer against these rectangles: a press opens the matching url in a
 * new browser window through the applet context, and a move shows it in the status bar with a hand
 * cursor. Until the first paint every width is zero, so nothing reacts to the mouse.
 */
package edu.garlatro.descartes;

import com.torvotia.file.mjaFont;
import com.torvotia.gui.editFrame;
import com.torvotia.util.BasicStr;
import com.torvotia.util.TFont;
import com.zenderen.nippe.AbstractNippe;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;

public class copyright extends Canvas implements MouseListener, MouseMotionListener{
  static private final Cursor hC = new Cursor(Cursor.HAND_CURSOR);
  static private final String[] url = {
    "http://www.institute.example/",
    "http://www.ministry.example/",
    "http://www.personal-site.example/",
    "http://project-one.example/",
    "http://project-two.example/",
    "http://creativecommons.org/licenses/by-nc-sa/2.5/es/",
    "http://creativecommons.org/licenses/by-nc-sa/2.5/es/"
  };
  static private final Color[] gris = new Color[]{
    new Color(200,200,210),
    new Color(240,240,250),
    new Color(220,220,230),
    new Color(40,40,60)
  };
  /**
   * Offsets for the three background passes: the first two shades are drawn one pixel apart in
   * opposite directions, and the third is drawn unshifted in the fill colour.
   */
  static private final int[] d=new int[] {-1,1,0};
  private Applet A;
  private int X[]=new int[url.length];
  private int Y[]=new int[url.length];
  private int dX[]=new int[url.length];
  private int dY[]=new int[url.length];
  private Image img[];
  private editFrame ef;

  public copyright(Applet a,String name){    
    ef=new editFrame(" Applet "+name+" v. 4.05, "+AbstractNippe.fecha,"   Ok   ",null,null);
    ef.pack=true;
    A=a;
    setSize(600,320);
    ef.setBackground(gris[2]);
    ef.add("Center",this);
    img=new Image[3];
    img[0]=Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/logo_centro.gif"));
    img[1]=Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/logo_mec.gif"));
    img[2]=Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/cc_by_nc_sa.png"));
    try{
      MediaTracker mt=new MediaTracker(this);
      mt.addImage(img[0],0);
      mt.addImage(img[1],1);
      mt.addImage(img[2],2);
      // Waiting on all three ids lets paint read real image sizes; an unloaded image reports -1
      // for its width and height.
      mt.waitForID(0);
      mt.waitForID(1);
      mt.waitForID(2);
    }catch(Exception e){e.printStackTrace();}
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public void display(){ef.display();}

  /**
   * The frame reference is cleared, so display must not be called after dispose.
   */
  public void dispose(){
    ef.setVisible(false);
    ef.dispose();
    ef=null;
  }
  
  boolean curAct(Event e,int x,int y, int w, int h, String action){
    return false;
  }

  public void paint(Graphics g){
    int w=getSize().width;
    int h=getSize().height;
    g.setColor(gris[2]);
    g.fillRect(0,0,w,h);
    int sf=20;
    if(!BasicStr.osIsWindows())
      sf=16;
    Font f = mjaFont.Serif.deriveFont(Font.BOLD|Font.ITALIC,sf);
    TFont F = new TFont(f);
    g.setFont(f);
    g.setColor(gris[0]);
    FontMetrics fm=g.getFontMetrics();
    String edu="Educación";
    int y=0;
    int x=0;
    int dy=F.getAscent()+F.getDescent();
    int dx=fm.stringWidth(edu);
    // Text is drawn only on cells where col+row is even, giving a checkerboard; when that sum is
    // also a multiple of 4 the offset sign flips, so cell (0,0) moves by d[k] and cell (1,1) by
    // -d[k].
    for(int k=0;k<3;k++){
      g.setColor(gris[k]);
      int row=0;
      for(y=20;y<h;y+=dy,row++){
        int col=0;
        for(x=0;x<w;x+=dx,col++){
          if((col+row)%2==0){
            int dd;
            if((col+row)%4==0)
              dd=d[k];
            else
              dd=-d[k];
            g.drawString(edu,x+dd,y+dd);
          }
        }
      }
    }
    
    dX[1]=img[1].getWidth(this);
    dY[1]=img[1].getHeight(this);
    // Right-aligns the image 10 pixels from the canvas edge.
    X[1]=getSize().width-10-dX[1];
    Y[1]=15;
    g.drawImage(img[1],X[1],Y[1],this);
    sf=12;
    if(!BasicStr.osIsWindows())
      sf=10;
    g.setFont(mjaFont.SansSerif.deriveFont(Font.BOLD,sf));
    g.setColor(gris[3]);
    x=12;
    y=20;
    final int yStep=22;
    X[0]=x;
    Y[0]=y;
    dX[0]=img[0].getWidth(this);
    dY[0]=img[0].getHeight(this);
    g.drawImage(img[0],x,y,this);
    sf=10;
    if(!BasicStr.osIsWindows())
      sf=8;
    g.setFont(mjaFont.SansSerif.deriveFont(Font.PLAIN,sf));
    g.setColor(new Color(40,80,120));
    y=120;
    sf=20;
    if(!BasicStr.osIsWindows())
      sf=16;
    f = mjaFont.Serif.deriveFont(Font.ITALIC,sf);
    F = new TFont(f);
    g.setFont(f);
    fm=g.getFontMetrics();
    String pd="Proyecto Descartes";
    Y[3]=y-F.getAscent();dY[3]=F.getAscent()+F.getDescent();
    dX[3]=fm.stringWidth(pd);
    X[3]=(w-dX[3])/2;
    g.setColor(Color.blue);
    // The underline spans the centred text width and sits one descent below the baseline.
    g.drawLine((w-dX[3])/2,y+F.getDescent(),(w+fm.stringWidth(pd))/2,y+F.getDescent());
    g.drawString(pd,(w-fm.stringWidth(pd))/2,y);
    y+=30;
    pd="Proyecto Newton";
    Y[4]=y-F.getAscent();
    dY[4]=F.getAscent()+F.getDescent();
    dX[4]=fm.stringWidth(pd);
    X[4]=(w-dX[4])/2;
    g.setColor(Color.blue);
    g.drawLine((w-dX[4])/2,y+F.getDescent(),(w+fm.stringWidth(pd))/2,y+F.getDescent());
    g.drawString(pd,(w-fm.stringWidth(pd))/2,y);
    y+=40;
    sf=16;
    if(!BasicStr.osIsWindows())
      sf=14;
    f = mjaFont.Serif.deriveFont(Font.PLAIN,sf);
    g.setFont(f);
    fm=g.getFontMetrics();
    F = new TFont(f);
    g.setColor(gris[3]);
    pd="(c) Entidad Editora";
    g.drawString(pd,(w-fm.stringWidth(pd))/2,y);
    y+=yStep;
    pd="Diseño: Ana García, Pablo Ortega Díaz y Elena Torres Vidal";
    g.drawString(pd,(w-fm.stringWidth(pd))/2,y);
    y+=yStep;
    pd="Autores del applet: Ana García y Sofía Navarro";
    g.drawString(pd,(w-fm.stringWidth(pd))/2,y);
    y+=yStep;
    // Index 2 gets a zero-width rectangle, so the x test in the mouse handlers can never pass for
    // it.
    dX[2]=0;
    dY[2]=0;
    X[2]=x;
    Y[2]=y-(F.getAscent()-F.getDescent())/2-dY[2]/2;
    y+=yStep/2;
    dX[5]=img[2].getWidth(this);
    dY[5]=img[2].getHeight(this);
    X[5]=(getSize().width-dX[5])/2;
    Y[5]=y;
    g.drawImage(img[2],X[5],Y[5],this);
    y+=2*yStep;
    pd="Los contenidos generados con Descartes están bajo una licencia Creative Commons";
    dX[6]=fm.stringWidth(pd);
    X[6]=(w-dX[6])/2;
    g.drawString(pd,X[6],y);
    pd="Creative Commons";
    int w6=fm.stringWidth(pd);
    // Moves the start to where the trailing words begin, the end of the full sentence minus their
    // width: a sentence at 50 that is 500 wide with a 120-wide tail gives 430.
    X[6]=X[6]+dX[6]-w6;
    g.setColor(Color.blue);
    g.drawString(pd,X[6],y);
    dX[6]=w6;
    dY[6]=F.getAscent()+F.getDescent();
    // With ascent 12 and descent 4, dY is 16 and the rectangle top is y-4-8, that is y-12.
    Y[6]=y-(F.getAscent()-F.getDescent())/2-dY[6]/2;
    g.drawLine(X[6],y+F.getDescent(),X[6]+dX[6],y+F.getDescent());
  }
    
  public void mousePressed(MouseEvent e){
    // There is no break, so every rectangle containing the point opens its url; a malformed url is
    // silently skipped.
    for(int i=0;i<url.length;i++){
      if(X[i]<=e.getX() && e.getX()<X[i]+dX[i] && Y[i]<=e.getY() && e.getY()<Y[i]+dY[i])
        try{
          A.getAppletContext().showDocument(new URL(url[i]),"_blank");
        }catch(MalformedURLException ex){
        }
    }
  }
  public void mouseReleased(MouseEvent e){};
  public void mouseClicked(MouseEvent e){};
  public void mouseEntered(MouseEvent e){};
  public void mouseExited(MouseEvent e){};
  public void mouseMoved(MouseEvent e){
    for(int i=0;i<url.length;i++){
      // Returns after the first matching rectangle, so the status is only cleared when no
      // rectangle contains the pointer.
      if(X[i]<=e.getX() && e.getX()<X[i]+dX[i] && Y[i]<=e.getY() && e.getY()<Y[i]+dY[i]){
        if(A.getCursor()!=hC){
          A.showStatus(url[i]);
          setCursor(hC);
        }
        return;
      }
    }
    A.getAppletContext().showStatus("");
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  };
  public void mouseDragged(MouseEvent e){};
}
