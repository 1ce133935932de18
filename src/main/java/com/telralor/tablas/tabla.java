/*
 * Builds a grid-shaped exercise from its params and then checks, fills in or resets the entries.
 * construct runs once from init. It reads table-wide settings, then the title band, then the
 * button band, then rows, columns and cells, sizes the grid to the space left and places one
 * TextBox per visible cell. verify, solve and reinit are reached from the buttons or from
 * doAction, and they all work on the same celdas array. When a connected Nippe is named, the
 * counts and entries are sent to it, and start and reinit pull solutions back from it before the
 * boxes are used.
 */
package com.telralor.tablas;

import com.zenderen.nippe.NotSoAbstractNippe;
import com.zenderen.nippe.comm;
import com.torvotia.cmp.mjaButton;
import com.torvotia.lang.translator;
import org.sydavio.matem.Attribute;
import com.torvotia.util.BasicStr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * Acts as the ActionListener for its own three buttons and for every TextBox, so actionPerformed
 * must tell them apart by event source.
 */
public class tabla extends NotSoAbstractNippe implements ActionListener
   {
   
   /**
    * Printed once in init and returned by getVersion.
    */
   public static final String Version="0.6";
   /**
    * Used only for the score label; the size-16 font is the default for the table, title and
    * button fonts.
    */
   public static final Font SansSerif=new Font(Font.SANS_SERIF,Font.PLAIN,12);
   public static final Font SansSerif_16=new Font(Font.SANS_SERIF,Font.PLAIN,16);
   
   /**
    * Both start as the component size in construct; alto then loses the title and button band
    * heights, and what remains is the height given to CP.
    */
   private int ancho,alto;
   
   /**
    * celdas is indexed [row][column]. filas and columnas hold per-row and per-column settings plus
    * the computed grid sizes, and cells copy from them.
    */
   private Celda celdas[][];
   private Celda filas[];
   private Celda columnas[];
   private String titulo,solution,evaluation,next,previous;
   /**
    * Parsed from the filas and columnas keys of TABLA; every loop over the grid is bounded by
    * these two counts rather than by the array lengths.
    */
   private int nfilas;
   private int ncolumnas;
   private int nborde;
   private int nborde_tit;
   private int decimales;
   /**
    * Table-wide calculator mode from parseCalculadora; rows and columns with params fall back to
    * it when they set no mode of their own.
    */
   private int calcalfanum;
   private boolean may_imp;
   private boolean fijo;
   /**
    * True unless the editar_siempre param equals "no" in any case; when true, verify re-reads
    * every box each time and leaves the boxes editable.
    */
   private boolean editar_siempre;
   
   /**
    * Band heights in pixels after parsing; construct raises them to at least 25 and 30.
    */
   private int alto_tit,alto_eval;
   private int align,align_tit,align_eval,adjust;
   
   private mjaButton b_eval,b_sol,b_reinit;
   private Label lb_nota;
   private translator Tr;
   
   private Font font,font_tit,font_eval;
   private Color correctColor,wrongColor,solutionColor;
   
   private Color fgcolor=Color.black;
   private Color bgcolor=new Color(0xE0E0E0);
   private Color bcolor=fgcolor;
   private Color fgcolor_tit=fgcolor;
   private Color bgcolor_tit=fgcolor;
   private Color bcolor_tit=fgcolor;
   private Color fgcolor_eval=fgcolor;
   private Color bgcolor_eval=bgcolor;
   private Color pcolor_eval=fgcolor;
   
   /**
    * nota adds a score label above the buttons; reiniciar adds the restart button to the band.
    */
   private boolean nota,reiniciar;
   
   private Attribute attr_tabla,attr_tit,attr_eval;
   private Attribute attr_celdas[][];
   private Attribute attr_filas[];
   private Attribute attr_columnas[];
   /**
    * Set to 0 and 1 in construct and not changed afterwards here; activeCard is the index passed
    * to every solution lookup.
    */
   private int activeCard,numCards;
   private Panel CP;
   /**
    * Static, so the version banner prints once for all instances in the same class loader.
    */
   private static boolean firsttime=true;
   /*************************************************************** init() **************************/
   public void init()
      {
      if (firsttime) { firsttime=false;System.out.println(class_Id()+" ver. "+Version); }
      super.init();
      // construct guards itself, so a repeated init does not add the components a second time.
      construct();
      }
   /******************************************************* CONSTRUCT *************************************/
   private boolean constructed=false;
   private Panel SP,SP_b;
   private void construct()
      {
      // Without this guard a second call would add a second title, button band and grid on top of
      // the first.
      if (constructed) return;
      constructed=true;
      // Null layout: every child below is placed by explicit setBounds, so all positions depend on
      // the sizes read next.
      setLayout(null);
      // The component must already have its final size here; later resizing does not redo the
      // layout.
      ancho=getWidth();
      alto=getHeight();
      if (Tr==null) Tr=new translator(this);
      
      String str_editar_siempre=getParameter("editar_siempre");
      // Example: "NO" gives false, while a missing param or "si" gives true.
      editar_siempre=(str_editar_siempre==null || !("no".equals(str_editar_siempre.toLowerCase())));
      
      // The whole TABLA param is one string of keys; Attribute.getValue pulls each key out of
      // attr_tabla.value.
      attr_tabla=new Attribute("TABLA",getParameter("TABLA"));
      nfilas=BasicStr.parseInteger(Attribute.getValue(attr_tabla.value,"filas"),0,0);
      ncolumnas=BasicStr.parseInteger(Attribute.getValue(attr_tabla.value,"columnas"),0,0);
      
      font=BasicStr.parseGeneralFont(Attribute.getValue(attr_tabla.value,"fuente"),SansSerif_16);
      setFont(font);
      align=translator.parseAlign(Attribute.getValue(attr_tabla.value,"alinear"),2);
      adjust=translator.parseAdjust(Attribute.getValue(attr_tabla.value,"ajustar"),1);
      
      // Each colour is given a hard default first and then parsed with that default as the
      // fallback, so a missing or bad key keeps the default.
      bgcolor=Color.white;
      bgcolor=Tr.ParseColor(Attribute.getValue(attr_tabla.value,"fondo"),bgcolor,bgcolor);
      fgcolor=Color.black;
      fgcolor=Tr.ParseColor(Attribute.getValue(attr_tabla.value,"color"),fgcolor,fgcolor);
      nborde=BasicStr.parseInteger(Attribute.getValue(attr_tabla.value,"borde_ancho"),2,2);
      bcolor=Color.black;
      bcolor=Tr.ParseColor(Attribute.getValue(attr_tabla.value,"borde_color"),bcolor,bcolor);
      
      correctColor=new Color(0x9944);
      correctColor=Tr.ParseColor(Attribute.getValue(attr_tabla.value,"color_bien"),correctColor,correctColor);
      wrongColor=new Color(0xEE0000);
      wrongColor=Tr.ParseColor(Attribute.getValue(attr_tabla.value,"color_mal"),wrongColor,wrongColor);
      solutionColor=new Color(0xdd);
      solutionColor=Tr.ParseColor(Attribute.getValue(attr_tabla.value,"color_resolver"),solutionColor,solutionColor);
      
      may_imp=translator.isTrue(Attribute.getValue(attr_tabla.value,"may_imp"),false);
      // The table-wide decimals setting, passed down to rows, columns and cells as their fallback.
      decimales=BasicStr.parseInteger(Attribute.getValue(attr_tabla.value,"decimales"),-1,-1);
      fijo=translator.isNotFalse(Attribute.getValue(attr_tabla.value,"fijo"));
      calcalfanum=parseCalculadora(Attribute.getValue(attr_tabla.value,"calculadora"),1);
      
      attr_tit=new Attribute("TITULO",getParameter("TITULO"));
      
      titulo=Attribute.getValue(attr_tit.value,"texto");
      font_tit=BasicStr.parseFont(Attribute.getValue(attr_tit.value,"fuente"),SansSerif_16);
      align_tit=translator.parseAlign(Attribute.getValue(attr_tit.value,"alinear"),2);
      
      // Title colours and border fall back to the table's, so a bare TITULO with only texto looks
      // like the table.
      bgcolor_tit=Tr.ParseColor(Attribute.getValue(attr_tit.value,"fondo"),bgcolor,bgcolor);
      fgcolor_tit=Tr.ParseColor(Attribute.getValue(attr_tit.value,"color"),fgcolor,fgcolor);
      nborde_tit=BasicStr.parseInteger(Attribute.getValue(attr_tit.value,"borde_ancho"),nborde,nborde);
      bcolor_tit=Tr.ParseColor(Attribute.getValue(attr_tit.value,"borde_color"),bcolor,bcolor);
      
      String str_alto=Attribute.getValue(attr_tit.value,"alto");
      alto_tit=-1;
      
      // A trailing % makes the value a share of the full height alto; for example "10%" with alto
      // 400 gives round(4000)/100.0 = 40. Note the rounding happens before the division by 100. A
      // value that does not parse leaves -1.
      if (BasicStr.hasContent(str_alto))
         {
         boolean tanto_por_ciento=false;
         if (str_alto.endsWith("%"))
            {
            str_alto=str_alto.substring(0,str_alto.length()-1);
            tanto_por_ciento=true;
            }
         try
            {
            double n=Double.valueOf(str_alto).doubleValue();
            if (tanto_por_ciento)
               alto_tit=(int)(Math.round(n*alto)/100.0);
            else
               alto_tit=(int)Math.round(n);
            }
         catch (NumberFormatException exception)
            {
            }
         }
      // Applies the minimum, which also covers the -1 left by a missing or unparseable height.
      if (alto_tit<25) alto_tit=25;
      
      attr_eval=new Attribute("EVALUACION",getParameter("EVALUACION"));
      
      // With no EVALUACION param each label takes its default; with one, only a missing key falls
      // back. A label that ends up without content leaves its button out at the hasContent checks
      // below.
      if (!BasicStr.hasContent(getParameter("EVALUACION")))
         evaluation="Verificar";
      else
         {
         evaluation=Attribute.getValue(attr_eval.value,"verificar",null);
         if (evaluation==null) evaluation="Verificar";
         }
      
      if (!BasicStr.hasContent(getParameter("EVALUACION")))
         solution="Resolver";
      else
         {
         solution=Attribute.getValue(attr_eval.value,"resolver",null);
         if (solution==null) solution="Resolver";
         }
         
      if (!BasicStr.hasContent(getParameter("EVALUACION")))
         next="Siguiente";
      else
         {
         next=Attribute.getValue(attr_eval.value,"siguiente",null);
         if (next==null) next="Siguiente";
         }
         
      if (!BasicStr.hasContent(getParameter("EVALUACION")))
         previous="Anterior";
      else
         {
         previous=Attribute.getValue(attr_eval.value,"anterior",null);
         if (previous==null) previous="Anterior";
         }
         
      // nota and reiniciar use the one-argument isTrue, so they are off unless the keys are set.
      nota=translator.isTrue(Attribute.getValue(attr_eval.value,"nota"));
      reiniciar=translator.isTrue(Attribute.getValue(attr_eval.value,"reiniciar"));
      font_eval=BasicStr.parseGeneralFont(Attribute.getValue(attr_eval.value,"fuente"),SansSerif_16);
      align_eval=translator.parseAlign(Attribute.getValue(attr_eval.value,"alinear"),2);
      
      bgcolor_eval=Tr.ParseColor(Attribute.getValue(attr_eval.value,"fondo"),bgcolor,bgcolor);
      fgcolor_eval=Tr.ParseColor(Attribute.getValue(attr_eval.value,"color"),fgcolor,fgcolor);
      // The panel around the buttons falls back to the button background colour.
      pcolor_eval=Tr.ParseColor(Attribute.getValue(attr_eval.value,"exterior"),bgcolor_eval,bgcolor_eval);
      
      // Same percentage rule as the title height, again based on the full height alto, but with a
      // 30-pixel minimum.
      str_alto=Attribute.getValue(attr_eval.value,"alto");
      alto_eval=-1;
      
      if (BasicStr.hasContent(str_alto))
         {
         boolean tanto_por_ciento=false;
         if (str_alto.endsWith("%"))
            {
            str_alto=str_alto.substring(0,str_alto.length()-1);
            tanto_por_ciento=true;
            }
         try
            {
            double n=Double.valueOf(str_alto).doubleValue();
            
            if (tanto_por_ciento)
               alto_eval=(int)(Math.round(n*alto)/100.0);
            else
               alto_eval=(int)Math.round(n);
            }
         catch (NumberFormatException exception)
            {
            }
         }
      
      if (alto_eval<30) alto_eval=30;
      
      // The gaps of nborde pixels left between cells show this colour, which is how the grid lines
      // are drawn.
      setBackground(bcolor);
      int x=0,y=0;
      // The title band is built only when there is title text, and only then does it take height
      // from alto.
      if (BasicStr.hasContent(titulo))
         {
         Panel P_tit=new Panel();
         P_tit.setBackground(bcolor_tit);
         P_tit.setLayout(null);
         Label lb_tit=new Label(titulo);
         lb_tit.setFont(font_tit);
         lb_tit.setForeground(fgcolor_tit);
         lb_tit.setBackground(bgcolor_tit);
         if (align_tit==1)
            lb_tit.setAlignment(Label.LEFT);
         else
            if (align_tit==3)
               lb_tit.setAlignment(Label.RIGHT);
            else
               lb_tit.setAlignment(Label.CENTER);
         // The label is inset by nborde_tit on every side, so the panel background bcolor_tit
         // shows around it as the title border.
         lb_tit.setBounds(nborde_tit,nborde_tit,ancho-2*nborde_tit,alto_tit-2*nborde_tit);
         P_tit.add(lb_tit);
         P_tit.setBounds(x,y,ancho,alto_tit);
         y+=alto_tit;
         add(P_tit);
         alto-=alto_tit;
         }
      // CP holds the grid; like the tabla itself it uses null layout with the border colour as
      // background.
      CP=new Panel();
      CP.setBackground(bcolor);
      CP.setLayout(null);
      numCards=1;
      activeCard=0;
      // Must run before hayEditables and the sizing loops, which read celdas, filas, columnas and
      // their Attribute arrays.
      getCeldas();
      // EVALUACION set to "no" hides the button band. The buttons are still built and wired below,
      // so the other methods find b_sol and lb_nota under the same conditions.
      boolean sinEvaluacion=(attr_eval!=null && attr_eval.value!=null && "no".equals(attr_eval.value.toLowerCase()));
      // The band is built only when at least one cell is editable; verify and reinit touch b_sol
      // and lb_nota only under this same condition.
      if (hayEditables())
         {
         SP=new Panel();
         SP.setBackground(pcolor_eval);
         SP.setFont(font_eval);
         SP.setLayout(null);
         int y_2=0;
         if (nota)
            {
            lb_nota=new Label();
            lb_nota.setAlignment(Label.CENTER);
            lb_nota.setFont(SansSerif);
            lb_nota.setForeground(fgcolor_eval);
            // getGraphics is used to measure the label, so the component must be displayable at
            // this point. The label height is the font height plus 9 pixels.
            FontMetrics fm=getGraphics().getFontMetrics(SansSerif);
            y_2=fm.getHeight()+9;
            lb_nota.setBounds(0,0,ancho,y_2);
            SP.add(lb_nota);
            }
         SP_b=new Panel();
         b_eval=new mjaButton(this,evaluation,Attribute.getValue(attr_eval.value,"verif_image"));
         b_eval.forceTranspIfImaExists();
         b_eval.setForeground(fgcolor_eval);
         b_eval.setBackground(bgcolor_eval);
         b_sol=new mjaButton(this,solution,Attribute.getValue(attr_eval.value,"resul_image"));
         b_sol.forceTranspIfImaExists();
         b_sol.setForeground(fgcolor_eval);
         b_sol.setBackground(bgcolor_eval);
         b_reinit=new mjaButton(this,"Reiniciar",Attribute.getValue(attr_eval.value,"reini_image"));
         b_reinit.forceTranspIfImaExists();
         b_reinit.setForeground(fgcolor_eval);
         b_reinit.setBackground(bgcolor_eval);
         // Estimated button height. The FlowLayout vertical gap centres the buttons in what is
         // left of the band: with alto_eval 30, no score label and font size 16, the button height
         // is 25 and the gap is (30-0-25)/2 = 2.
         int altura_boton=font_eval.getSize()+9;
         if (align_eval==1)
            SP_b.setLayout(new FlowLayout(FlowLayout.LEFT,8,(alto_eval-y_2-altura_boton)/2));
         else
            if (align_eval==3)
               SP_b.setLayout(new FlowLayout(FlowLayout.RIGHT,8,(alto_eval-y_2-altura_boton)/2));
            else
               SP_b.setLayout(new FlowLayout(FlowLayout.CENTER,8,(alto_eval-y_2-altura_boton)/2));
         // Buttons whose label has no content are not shown, but they still get listeners below.
         if (BasicStr.hasContent(evaluation)) SP_b.add(b_eval);
         if (BasicStr.hasContent(solution)) SP_b.add(b_sol);
         if (reiniciar) SP_b.add(b_reinit);
         SP_b.setBounds(0,y_2,ancho,alto_eval-y_2);
         SP.add(SP_b);
         // Placed from getHeight, not from the reduced alto, so the band always sits at the bottom
         // edge.
         SP.setBounds(0,getHeight()-alto_eval,ancho,alto_eval);
         if (!sinEvaluacion)
            {
            add(SP);
            // The grid only gives up the band height when the band is actually added.
            alto-=alto_eval;
            }
         // All three buttons listen even if they are not in SP_b; a button that is not in the
         // panel just never fires.
         b_eval.addActionListener(this);
         b_sol.addActionListener(this);
         b_reinit.addActionListener(this);
         }
         
      // CP fills the space between the title band (y) and the button band (alto as reduced above).
      CP.setBounds(0,y,ancho,alto);
      
      // The usable height is what is left after nfilas+1 horizontal borders. Example: alto 300,
      // nborde 2 and 4 rows gives 300-2*5 = 290.
      double h_util=alto-nborde*(nfilas+1);
      int n_filas_definidas=0;
      double h_filas_definidas=0;
      // A row with a valid alto key gets a fixed height, either in pixels or as a percentage of
      // h_util. A row whose value does not parse has palto cleared, so it is treated like a row
      // with no height and shares the rest.
      for (int f=0; f<nfilas; f++)
         if (!BasicStr.hasContent(attr_filas[f].value))
            filas[f].palto="";
         else
            {
            filas[f].palto=Attribute.getValue(attr_filas[f].value,"alto").trim();
            if (BasicStr.hasContent(filas[f].palto))
               {
               String str=filas[f].palto;
               boolean tanto_por_ciento=false;
               if (str.endsWith("%"))
                  {
                  str=str.substring(0,str.length()-1);
                  tanto_por_ciento=true;
                  }
               try
                  {
                  double n=Double.valueOf(str).doubleValue();
                  if (tanto_por_ciento)
                     filas[f].alto=Math.round(n*h_util/100);
                  else
                     filas[f].alto=Math.round(n);
                  h_filas_definidas+=filas[f].alto;
                  n_filas_definidas++;
                  }
               catch (NumberFormatException exception)
                  {
                  filas[f].palto="";
                  }
               }
         }
      // Each row without its own height gets an equal, rounded share of what the fixed rows leave.
      // The division is reached only for such rows, so the divisor is at least 1 there. Example:
      // h_util 290 with one row fixed at 100 gives round(190/3) = 63 for each of the other three,
      // a total of 289.
      double altura_tabla=0;
      for (int f=0; f<nfilas; f++)
         {
         if (!BasicStr.hasContent(filas[f].palto))
            {
            filas[f].alto=Math.round((h_util-h_filas_definidas)/(nfilas-n_filas_definidas));
            }
         altura_tabla+=filas[f].alto;
         }
      // Rounding drift is corrected one pixel per flexible row, starting from the last row. In the
      // example above, the last row grows to 64 and the total becomes 290. A single pass can fix
      // at most as many pixels as there are flexible rows.
      for (int f=nfilas-1; f>=0; f--)
         {
         if (!BasicStr.hasContent(filas[f].palto))
            {
            if (altura_tabla>h_util)
               {
               filas[f].alto--;
               altura_tabla--;
               }
            else
               if (altura_tabla<h_util)
                  {
                  filas[f].alto++;
                  altura_tabla++;
                  }
            }
         }
      // **************************************************** mismos de antes pero ahora para COLUMNAS
      double w_util=ancho-nborde*(ncolumnas+1);
      // Column widths follow the same steps as rows, using w_util (width minus ncolumnas+1
      // borders), the ancho key, an equal share of the rest, and a one-pixel correction from the
      // last column backwards.
      int n_columnas_definidas=0;
      double w_columnas_definidas=0;
      for (int c=0; c<ncolumnas; c++)
         if (!BasicStr.hasContent(attr_columnas[c].value))
            columnas[c].pancho="";
         else
            {
            columnas[c].pancho=Attribute.getValue(attr_columnas[c].value,"ancho").trim();
            if (BasicStr.hasContent(columnas[c].pancho))
               {
               String str=columnas[c].pancho;
               boolean tanto_por_ciento=false;
               if (str.endsWith("%"))
                  {
                  str=str.substring(0,str.length()-1);
                  tanto_por_ciento=true;
                  }
               try
                  {
                  double n=Double.valueOf(str).doubleValue();
                  if (tanto_por_ciento)
                     columnas[c].ancho=Math.round(n*w_util/100);
                  else
                     columnas[c].ancho=Math.round(n);
                  w_columnas_definidas+=columnas[c].ancho;
                  n_columnas_definidas++;
                  }
               catch (NumberFormatException exception)
                  {
                  columnas[c].pancho="";
                  }
               }
         }
      double ancho_tabla=0;
      for (int c=0; c<ncolumnas; c++)
         {
         if (!BasicStr.hasContent(columnas[c].pancho))
            {
            columnas[c].ancho=Math.round((w_util-w_columnas_definidas)/(ncolumnas-n_columnas_definidas));
            }
         ancho_tabla+=columnas[c].ancho;
         }
      for (int c=ncolumnas-1; c>=0; c--)
         {
         if (!BasicStr.hasContent(columnas[c].pancho))
            {
            if (ancho_tabla>w_util)
               {
               columnas[c].ancho--;
               ancho_tabla--;
               }
            else
               if (ancho_tabla<w_util)
                  {
                  columnas[c].ancho++;
                  ancho_tabla++;
                  }
            }
         }
      // ************************************************** CELDAS **************************************
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            {
            // ancho and alto stay as the grid cell size used for positioning; rancho and ralto are
            // the visible size, which the span loop may enlarge or set to zero.
            celdas[f][c].ancho=columnas[c].ancho;
            celdas[f][c].alto=filas[f].alto;
            celdas[f][c].rancho=(int)celdas[f][c].ancho;
            celdas[f][c].ralto=(int)celdas[f][c].alto;
            }
         // Celdas que se extienden a lo anchato y a lo largato
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            {
            // A spanning cell grows by the size of each covered row or column plus the border
            // between them. The covered cells get a zero visible size so the layout loop skips
            // them, and they take no entries. A span must end inside the table, since f+f_ext and
            // c+c_ext index the arrays directly.
            for (int f_ext=1; f_ext<celdas[f][c].celdas_alto; f_ext++)
               {
               celdas[f][c].ralto+=celdas[f+f_ext][c].alto+nborde;
               celdas[f+f_ext][c].ralto=0;
               celdas[f+f_ext][c].editable=false;
               }
            for (int c_ext=1; c_ext<celdas[f][c].celdas_ancho; c_ext++)
               {
               celdas[f][c].rancho+=celdas[f][c+c_ext].ancho+nborde;
               celdas[f][c+c_ext].rancho=0;
               celdas[f][c+c_ext].editable=false;
               }
            }
      // Positions advance by the grid size (ancho, alto) plus a border, not by the visible size,
      // so cells after a spanning cell keep their grid places.
      x=nborde;y=nborde;
      for (int f=0; f<nfilas; f++)
         {
         x=nborde;
         int altura_max=0;
         for (int c=0; c<ncolumnas; c++)
            {
            if (celdas[f][c].rancho>0 && celdas[f][c].ralto>0)
               {
               // Each visible cell gets its own TextBox built from the cell's settings. The box
               // starts with str_user, which getCeldas set to the initial text for editable cells
               // and to the first solution for the others.
               celdas[f][c].tb=new TextBox(this,Tr,p,celdas[f][c].rancho,celdas[f][c].ralto,
                 celdas[f][c].font.getSize(),celdas[f][c].editable,celdas[f][c].decimales,celdas[f][c].fijo,
                 celdas[f][c].calcalfanum,celdas[f][c].isFormula,celdas[f][c].str_DrawIf);
               celdas[f][c].tb.setFont(celdas[f][c].font);
               celdas[f][c].tb.setAlignment(celdas[f][c].align);
               celdas[f][c].tb.setAdjust(celdas[f][c].adjust);
               celdas[f][c].tb.setText(celdas[f][c].str_user);
               celdas[f][c].tb.setForeground(celdas[f][c].fgcolor);
               celdas[f][c].tb.setBackground(celdas[f][c].bgcolor);
               // The tabla receives every box's actions; actionPerformed uses them to move focus
               // between editable cells.
               celdas[f][c].tb.addActionListener(this);
               // The component placed here is the one actionPerformed later compares with the
               // event source to find which cell fired.
               Component CELDA=celdas[f][c].getVisualComponent();
               CELDA.setBounds(x,y,celdas[f][c].rancho,celdas[f][c].ralto);
               CP.add(CELDA);
               }
            x+=(int)celdas[f][c].ancho+nborde;
            // Every cell in a row has alto = filas[f].alto, so altura_max is that row's height.
            if (celdas[f][c].alto>altura_max) altura_max=(int)celdas[f][c].alto;
            }
         y+=altura_max+nborde;
         }
         
      // CP is added after the title panel and the button band.
      add(CP);
      }
   /**************************************************** getInfoFromConnectedNippe() **********************/
   private void getInfoFromConnectedNippe()
      {
      // Connection is attempted up to 30 times, 100 ms apart, so about 3 seconds at most. If every
      // attempt fails, no cell changes.
      String nombreNippeConectada=getParameter("conectar_con_Nippe");
      if (BasicStr.hasContent(nombreNippeConectada))
         {
         comm Conector=new comm(this);
         int intento=0;
         while (intento++<30)
            {
            if (Conector.openCommTo(nombreNippeConectada))
               {
               // Every non-null cell with a var name is asked for, using the array lengths rather
               // than nfilas and ncolumnas.
               for (int f=0; f<celdas.length; f++)
                  for (int c=0; c<celdas[f].length; c++)
                     if (celdas[f][c]!=null)
                        if (BasicStr.hasContent(celdas[f][c].varName))
                           {
                           // The key joins the var name with the row and column, for example var
                           // "x" at row 1, column 2 asks for "x_1_2"; "" is passed as the second
                           // argument.
                           String solucion=Conector.getInfo(celdas[f][c].varName+"_"+f+"_"+c,"");
                           // The fetched value becomes the cell's solution for card 0.
                           celdas[f][c].setSolution(p,solucion,0);
                           // Editable cells go back to their initial text. Other cells display the
                           // fetched value, reformatted with the cell's decimales and fijo when it
                           // parses as a number; otherwise the raw text stays.
                           if (celdas[f][c].editable)
                              celdas[f][c].str_user=celdas[f][c].str_initial;
                           else
                              {
                              celdas[f][c].str_user=solucion;
                              try
                                 {
                                 double R=BasicStr.parseDouble(solucion);
                                 celdas[f][c].str_user=BasicStr.DoubleToString(R,celdas[f][c].decimales,celdas[f][c].fijo,".");
                                 }
                              catch (NumberFormatException exception)
                                 {
                                 }
                              // tb is null for cells covered by a span, which were never given a
                              // box.
                              if (celdas[f][c].tb!=null)
                                 celdas[f][c].tb.setText(celdas[f][c].str_user);
                              }
                           }
               // One successful connection is enough, so the retry loop ends after the first full
               // pass.
               break;
               }
            else
               try
                  {
                  Thread.sleep(100);
                  }
               catch (InterruptedException e)
                  {
                  }
            }
         }
      }
   /***************************************************** REINIT ***********************************************/
   private void reinit()
      {
      // Solutions are refreshed from the connected Nippe before the entries are reset, so the next
      // verify compares against the current values.
      getInfoFromConnectedNippe();
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            if (celdas[f][c].editable)
               {
               // Clearing evaluated makes the next verify read the box again instead of restoring
               // the stored text. Every editable cell has a tb, since covered cells are made
               // non-editable before boxes are built.
               celdas[f][c].evaluated=false;
               celdas[f][c].str_user=celdas[f][c].str_initial;
               celdas[f][c].tb.setText(celdas[f][c].str_user);
               celdas[f][c].tb.setForeground(celdas[f][c].fgcolor);
               }
      // lb_nota exists only when there are editable cells and nota is set, as built in construct;
      // the label checks add further conditions on top of that.
      if (BasicStr.hasContent(evaluation) &&
        BasicStr.hasContent(solution) &&
        hayEditables() &&
        nota)
         lb_nota.setText("");
      // Undoes the lock that verify or solve may have put on the editable boxes.
      enableCeldas(true);
      }
   /******************************************************* START *****************************************/
   public void start()
      {
      super.start();
      // Values from the connected Nippe are fetched before the boxes start, so non-editable cells
      // already show them.
      getInfoFromConnectedNippe();
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            if (celdas[f][c]!=null)
               if (celdas[f][c].tb!=null)
                  celdas[f][c].tb.start();
               
      validate();
      // Forces an immediate full repaint after the connected values may have changed the box
      // texts.
      paintAll(getGraphics());
      }
   /******************************************************** STOP *****************************************/
   public void stop()
      {
      // Stops each box that was created; covered cells have no box and are skipped.
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            if (celdas[f][c]!=null)
               if (celdas[f][c].tb!=null)
                  celdas[f][c].tb.stop();
      }
   /********************************************************** HAY EDITABLES in panel ************************/
   private boolean hayEditables()
      {
      // Stops at the first editable cell; span-covered cells were set non-editable in construct,
      // but this method is also called from construct before that happens.
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            if (celdas[f][c].editable) return true;
      return false;
      }
   /********************************************************** GET CELDAS ***********************************/
   private void getCeldas()
      {
      // obtiene fuentes, colores y alineaciones por fila.
      attr_filas=new Attribute[nfilas];
      // Each row's settings come from its own param, named by nombreFila, for example the row
      // index turned into "Fila_" plus IntegerToString(index,2).
      for (int f=0; f<nfilas; f++)
         {
         String nf=nombreFila(f);
         attr_filas[f]=new Attribute(nf,getParameter(nf));
         }
      filas=new Celda[nfilas];
      for (int f=0; f<nfilas; f++)
         {
         filas[f]=new Celda();
         // A row with no param keeps the Celda defaults; getCeldas ignores them, because cells
         // check attr_filas[f].value before copying row settings.
         if (BasicStr.hasContent(attr_filas[f].value))
            {
            filas[f].font=BasicStr.parseGeneralFont(Attribute.getValue(attr_filas[f].value,"fuente"),font);
            filas[f].align=translator.parseAlign(Attribute.getValue(attr_filas[f].value,"alinear"),align);
            filas[f].adjust=translator.parseAdjust(Attribute.getValue(attr_filas[f].value,"ajustar"),adjust);
            filas[f].fgcolor=Tr.ParseColor(Attribute.getValue(attr_filas[f].value,"color"),fgcolor,fgcolor);
            filas[f].bgcolor=Tr.ParseColor(Attribute.getValue(attr_filas[f].value,"fondo"),bgcolor,bgcolor);
            filas[f].editable=translator.isTrue(Attribute.getValue(attr_filas[f].value,"editable"));
            // The two-argument isTrue falls back to the table-wide may_imp when the key is
            // missing.
            filas[f].may_imp=translator.isTrue(Attribute.getValue(attr_filas[f].value,"may_imp"),may_imp);
            filas[f].decimales=BasicStr.parseInteger(Attribute.getValue(attr_filas[f].value,"decimales"),decimales,decimales);
            filas[f].fijo=fijo;
            // fijo is overridden only when the row gives the key; otherwise it keeps the table
            // value.
            if (BasicStr.hasContent(Attribute.getValue(attr_filas[f].value,"fijo")))
               filas[f].fijo=translator.isNotFalse(Attribute.getValue(attr_filas[f].value,"fijo"));
            // Lowercased so parseCalculadora's prefix tests match values written in any case.
            filas[f].calcalfanum=parseCalculadora(Attribute.getValue(attr_filas[f].value,"calculadora").toLowerCase(),calcalfanum);
            filas[f].isFormula=translator.isTrue(Attribute.getValue(attr_filas[f].value,"formula"));
            
            if (BasicStr.hasContent(Attribute.getValue(attr_filas[f].value,"dibujar-si")))
               filas[f].str_DrawIf=Attribute.getValue(attr_filas[f].value,"dibujar-si");
               
            // The var name defaults to "" here; cells pass it on as their own default.
            filas[f].varName=Attribute.getValue(attr_filas[f].value,"var","");
            }
         }
      // Column settings are read exactly like row settings, from params named by nombreColumna.
      attr_columnas=new Attribute[ncolumnas];
      for (int c=0; c<ncolumnas; c++)
         {
         String nf=nombreColumna(c);
         attr_columnas[c]=new Attribute(nf,getParameter(nf));
         }
      columnas=new Celda[ncolumnas];
      for (int c=0; c<ncolumnas; c++)
         {
         columnas[c]=new Celda();
         if (BasicStr.hasContent(attr_columnas[c].value))
            {
            columnas[c].font=BasicStr.parseGeneralFont(Attribute.getValue(attr_columnas[c].value,"fuente"),font);
            columnas[c].align=translator.parseAlign(Attribute.getValue(attr_columnas[c].value,"alinear"),align);
            columnas[c].adjust=translator.parseAdjust(Attribute.getValue(attr_columnas[c].value,"ajustar"),adjust);
            columnas[c].fgcolor=Tr.ParseColor(Attribute.getValue(attr_columnas[c].value,"color"),fgcolor,fgcolor);
            columnas[c].bgcolor=Tr.ParseColor(Attribute.getValue(attr_columnas[c].value,"fondo"),bgcolor,bgcolor);
            columnas[c].editable=translator.isTrue(Attribute.getValue(attr_columnas[c].value,"editable"));
            columnas[c].may_imp=translator.isTrue(Attribute.getValue(attr_columnas[c].value,"may_imp"),may_imp);
            columnas[c].decimales=BasicStr.parseInteger(Attribute.getValue(attr_columnas[c].value,"decimales"),decimales,decimales);
            columnas[c].fijo=fijo;
            if (BasicStr.hasContent(Attribute.getValue(attr_columnas[c].value,"fijo")))
               columnas[c].fijo=translator.isNotFalse(Attribute.getValue(attr_columnas[c].value,"fijo"));
            columnas[c].calcalfanum=parseCalculadora(Attribute.getValue(attr_columnas[c].value,"calculadora").toLowerCase(),calcalfanum);
            columnas[c].isFormula=translator.isTrue(Attribute.getValue(attr_columnas[c].value,"formula"));
            
            if (BasicStr.hasContent(Attribute.getValue(attr_columnas[c].value,"dibujar-si")))
               columnas[c].str_DrawIf=Attribute.getValue(attr_columnas[c].value,"dibujar-si");
               
            columnas[c].varName=Attribute.getValue(attr_columnas[c].value,"var","");
            }
         }
         
      attr_celdas=new Attribute[nfilas][ncolumnas];
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            {
            String nf=nombreCelda(f,c);
            attr_celdas[f][c]=new Attribute(nf,getParameter(nf));
            }
         
      // Settings are resolved in layers: table defaults first, then the whole column set if the
      // column has a param, then the whole row set if the row has one, so a row overrides a column
      // on every field. Each cell key then overrides one field at a time.
      celdas=new Celda[nfilas][ncolumnas];
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            {
            celdas[f][c]=new Celda();
            Font F=font;
            boolean isFormula=false;
            String str_DrawIf="1";
            Color FGcolor=fgcolor;
            Color BGcolor=bgcolor;
            boolean Editable=false;
            boolean May_imp=this.may_imp;
            boolean Fijo=this.fijo;
            // Starts at 1 when neither the row nor the column has a param; rows and columns with
            // params carry the table value through their own parse.
            int Calcalfanum=1;
            int Align=this.align;
            int Adjust=this.adjust;
            int Decimales=decimales;
            String varName="";
            if (BasicStr.hasContent(attr_columnas[c].value))
               {
               F=columnas[c].font;
               Align=columnas[c].align;
               Adjust=columnas[c].adjust;
               FGcolor=columnas[c].fgcolor;
               BGcolor=columnas[c].bgcolor;
               
               Editable=columnas[c].editable;
               May_imp=columnas[c].may_imp;
               Decimales=columnas[c].decimales;
               Fijo=columnas[c].fijo;
               Calcalfanum=columnas[c].calcalfanum;
               isFormula=columnas[c].isFormula;
               str_DrawIf=columnas[c].str_DrawIf;
               varName=columnas[c].varName;
               }
            if (BasicStr.hasContent(attr_filas[f].value))
               {
               F=filas[f].font;
               Align=filas[f].align;
               Adjust=filas[f].adjust;
               FGcolor=filas[f].fgcolor;
               BGcolor=filas[f].bgcolor;
               Editable=filas[f].editable;
               May_imp=filas[f].may_imp;
               Decimales=filas[f].decimales;
               Fijo=filas[f].fijo;
               Calcalfanum=filas[f].calcalfanum;
               str_DrawIf=filas[f].str_DrawIf;
               isFormula=filas[f].isFormula;
               varName=filas[f].varName;
               }
            celdas[f][c].font=BasicStr.parseGeneralFont(Attribute.getValue(attr_celdas[f][c].value,"fuente"),F);
            celdas[f][c].align=translator.parseAlign(Attribute.getValue(attr_celdas[f][c].value,"alinear"),Align);
            celdas[f][c].adjust=translator.parseAdjust(Attribute.getValue(attr_celdas[f][c].value,"ajustar"),Adjust);
            celdas[f][c].fgcolor=Tr.ParseColor(Attribute.getValue(attr_celdas[f][c].value,"color"),FGcolor,FGcolor);
            celdas[f][c].bgcolor=Tr.ParseColor(Attribute.getValue(attr_celdas[f][c].value,"fondo"),BGcolor,BGcolor);
            celdas[f][c].may_imp=translator.isTrue(Attribute.getValue(attr_celdas[f][c].value,"may_imp"),May_imp);
            celdas[f][c].decimales=BasicStr.parseInteger(Attribute.getValue(attr_celdas[f][c].value,"decimales"),Decimales,Decimales);
            celdas[f][c].fijo=Fijo;
            if (BasicStr.hasContent(Attribute.getValue(attr_celdas[f][c].value,"fijo")))
               celdas[f][c].fijo=translator.isNotFalse(Attribute.getValue(attr_celdas[f][c].value,"fijo"));
            celdas[f][c].calcalfanum=parseCalculadora(Attribute.getValue(attr_celdas[f][c].value,"calculadora").toLowerCase(),Calcalfanum);
            celdas[f][c].str_initial=Attribute.getValue(attr_celdas[f][c].value,"texto_inicial");
            celdas[f][c].varName=Attribute.getValue(attr_celdas[f][c].value,"var",varName);
            // If the cell has any param, editable and formula come only from its own keys, so a
            // cell with a param but no editable key is not editable even in an editable row.
            if (BasicStr.hasContent(attr_celdas[f][c].value))
               {
               celdas[f][c].editable=translator.isTrue(Attribute.getValue(attr_celdas[f][c].value,"editable"));
               celdas[f][c].isFormula=translator.isTrue(Attribute.getValue(attr_celdas[f][c].value,"formula"));
               }
            else
               {
               celdas[f][c].editable=Editable;
               celdas[f][c].isFormula=isFormula;
               }
            // A cell without its own dibujar-si inherits the row or column value, or "1" when
            // neither has a param.
            if (BasicStr.hasContent(Attribute.getValue(attr_celdas[f][c].value,"dibujar-si")))
               celdas[f][c].str_DrawIf=Attribute.getValue(attr_celdas[f][c].value,"dibujar-si");
            else
               celdas[f][c].str_DrawIf=str_DrawIf;
            // The cell's solucion key is stored for card activeCard, which is 0 here.
            celdas[f][c].setSolution(p,Attribute.getValue(attr_celdas[f][c].value,"solucion"),activeCard);
            // Editable cells start from their initial text, while fixed cells show their first
            // solution.
            if (celdas[f][c].editable)
               {
               celdas[f][c].str_user=celdas[f][c].str_initial;
               }
            else
               {
               celdas[f][c].str_user=celdas[f][c].getFirstSolution(activeCard);
               }
            // Spans default to 1, which means no span; the span loop in construct reads these
            // counts.
            celdas[f][c].celdas_ancho=BasicStr.parseInteger(Attribute.getValue(attr_celdas[f][c].value,"celdas_ancho"),1,1);
            celdas[f][c].celdas_alto=BasicStr.parseInteger(Attribute.getValue(attr_celdas[f][c].value,"celdas_alto"),1,1);
            }
      }
   /************************************************** PARSE CALCULADORA ****************************/
   // 0: sin calculadora, 1: numerica, 2: alfanumerica
   int parseCalculadora(String texto,int defecto)
      {
      // Only prefixes are checked, so "no", "none" and "nada" all give 0, "alfanumerica" gives 2,
      // and any other text gives 1. The test is case-sensitive, so callers lowercase first.
      if (!BasicStr.hasContent(texto)) return defecto;
      if (texto.startsWith("no")) return 0;
      if (texto.startsWith("alfa")) return 2;
      return 1;
      }
   /******************************************************* nombreCelda *************************************/
   private static String nombreCelda(int fila,int columna)
      {
      // The names built here must match the page's param names exactly, since getParameter looks
      // them up by this string.
      return "celda_"+BasicStr.IntegerToString(fila,2)+"_"+BasicStr.IntegerToString(columna,2);
      }
   private static String nombreFila(int fila)
      {
      return "Fila_"+BasicStr.IntegerToString(fila,2);
      }
   private static String nombreColumna(int columna)
      {
      return "Columna_"+BasicStr.IntegerToString(columna,2);
      }
   /******************************************************* VERIFY *****************************************/
   private void verify()
      {
      // n counts the editable cells, a the correct ones and e the incorrect ones, so a+e always
      // equals n.
      int n=0,a=0,e=0;
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            if (celdas[f][c].editable)
               {
               // The first check reads the box. Without editar_siempre the cell is then marked
               // evaluated, and later checks put the stored text back instead of reading edits.
               // With editar_siempre it is re-read every time.
               if (!celdas[f][c].evaluated)
                  {
                  celdas[f][c].str_user=celdas[f][c].tb.getText();

                  if (editar_siempre)
                    ;
                  else
                    celdas[f][c].evaluated=true;
                  }
               else
                  celdas[f][c].tb.setText(celdas[f][c].str_user);
                  
               n++;
               // The entry is compared with the solutions stored for the active card.
               if (celdas[f][c].isSolution(activeCard))
                  {
                  celdas[f][c].tb.setForeground(correctColor);
                  a++;
                  }
               else
                  {
                  e++;
                  // A wrong but empty cell keeps its colour, yet it still counts in e.
                  if (BasicStr.hasContent(celdas[f][c].tb.getText()))
                     celdas[f][c].tb.setForeground(wrongColor);
                  }
               }
      // Percentage of correct cells, for example a=3 of n=4 gives 75.0.
      double nota_lograda=a*100.0/n;
      // The label exists only under the same hayEditables and nota conditions used when it was
      // built.
      if (hayEditables() && nota && n>0)
         {
         String str="aciertos "+String.valueOf(a)+" de "+String.valueOf(n)+", nota="+
           BasicStr.DoubleToString(nota_lograda,1,false)+" %";
         lb_nota.setText(str);
         }
      // The counts are stored before the two sends below, which read them back with rvalue.
      p.Var("_ACIERTOS_").r=a;
      p.Var("_ERRORES_").r=e;
      p.Var("_TOTAL_").r=n;
      p.Var("_NOTA_").r=nota_lograda;
      sendEvaluationToConnectedNippe();
      sendTableEntriesToConnectedNippe();
      // Re-enables the solve button after each check.
      if (hayEditables()) b_sol.setEnabled(true);
      // Without editar_siempre the boxes are locked until reinit; with it they stay editable.
      if (!editar_siempre)
        enableCeldas(false);
      else
        enableCeldas(true);
      }
   /************************** SEND EVALUATION TO CONNECTED NIPPE ******************************/
   private void sendEvaluationToConnectedNippe()
      {
      // Opens once, without the retry loop used elsewhere, then sends one processExpression with
      // four lines. For a tabla named T1 the first line reads T1._ACIERTOS_=3.
      String nombreNippeConectada=getParameter("conectar_con_Nippe");
      if (BasicStr.hasContent(nombreNippeConectada))
         {
         comm Conector=new comm(this);
         Conector.openCommTo(nombreNippeConectada);

         Conector.doAction("processExpression",this.getName()+"."+"_ACIERTOS_"+"="+p.rvalue("_ACIERTOS_")+"\n"+
           this.getName()+"."+"_ERRORES_"+"="+p.rvalue("_ERRORES_")+"\n"+
           this.getName()+"."+"_TOTAL_"+"="+p.rvalue("_TOTAL_")+"\n"+
           this.getName()+"."+"_NOTA_"+"="+p.rvalue("_NOTA_"));
         }
      }
   /**************************** SEND TABLE ENTRIES TO CONNECTED NIPPE *********************************************/
   private void sendTableEntriesToConnectedNippe()
      {
      // Sends every box's current text as lines such as T1._0_1=2.5. Text that Double.parseDouble
      // rejects is wrapped in bars, so abc becomes |abc|. Cells without a box are skipped.
      String nombreNippeConectada=getParameter("conectar_con_Nippe");
      if (BasicStr.hasContent(nombreNippeConectada))
         {
         String entradas="";
         comm Conector=new comm(this);
         int intento=0;
         while (intento++<30)
            {
            if (Conector.openCommTo(nombreNippeConectada))
               {
               for (int f=0; f<celdas.length; f++)
                  for (int c=0; c<celdas[f].length; c++)
                     if (celdas[f][c]!=null && celdas[f][c].tb!=null)
                        {
                        String texto=celdas[f][c].tb.getText();
                        try
                           {
                           Double.parseDouble(texto);
                           }
                        catch (Exception exception)
                           {
                           texto="|"+texto+"|";
                           }
                        entradas+=getName()+"."+"_"+f+"_"+c+"="+texto+"\n";
                        }
               // The retry loop ends after the first successful connection.
               break;
               }
            else
               try
                  {
                  Thread.sleep(100);
                  }
               catch (InterruptedException e)
                  {
                  }
            }
         // Sent after the loop in every case; if no attempt connected, entradas is still "" and an
         // empty expression is sent.
         Conector.doAction("processExpression",entradas);
         }
      }
   /******************************************************* SOLVE ******************************************/
   private void solve()
      {
      // Every editable box is coloured solutionColor. A wrong entry is replaced by the first
      // solution. A correct numeric entry is also replaced, except that under editar_siempre an
      // empty box is left as it is. A correct non-numeric entry keeps its text.
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            if (celdas[f][c].editable)
               {
               celdas[f][c].tb.setForeground(solutionColor);
               if (celdas[f][c].isSolution(activeCard))
                  {
                  if (celdas[f][c].solutionIsNumeric())

                     if (editar_siempre && !BasicStr.hasContent(celdas[f][c].tb.getText())) continue;
                     else
                      celdas[f][c].tb.setText(celdas[f][c].getFirstSolution(activeCard));
                  }
               else

                  celdas[f][c].tb.setText(celdas[f][c].getFirstSolution(activeCard));
               }
      // The boxes stay locked after solving until reinit.
      enableCeldas(false);
      }
      
   /************************************************* ENABLE CELDAS ***********************************/
   private void enableCeldas(boolean state)
      {
      // Only editable cells have their state changed; fixed cells are never made editable.
      for (int f=0; f<nfilas; f++)
         for (int c=0; c<ncolumnas; c++)
            if (celdas[f][c].editable) celdas[f][c].tb.setEditable(state);
      }
   /******************************************************* GET PARAMETER **********************************/
   public String getParameter(String str)
      {
      // A non-null value from filterParameter takes precedence over the super class's value; every
      // param read in construct and getCeldas goes through here.
      String parametro=filterParameter(str);
      if (parametro!=null) return parametro;
      return super.getParameter(str);
      }
   /********************************************************** GET INFO ************************************/
   public String getInfo(String var,String parametro)
      {
      // A name that is itself a variable is answered directly, as its string value or, when that
      // is null, its number formatted by DoubleToString with 6 and false.
      String Var_=var;
      if (p.isVar(Var_))
         {
         if (p.Var(Var_).s!=null)
            return p.Var(Var_).s;
         else
            return BasicStr.DoubleToString(p.Var(Var_).r,6,false);
         }
      // Otherwise parametro is read as "i_j" and the variable var_i_j is looked up; for example
      // getInfo("x","1_2") answers x_1_2. Fewer than two tokens give "".
      StringTokenizer st=new StringTokenizer(parametro,"_");
      if (st.hasMoreTokens())
         {
         int i=BasicStr.parseInteger(st.nextToken(),0,0);
         if (st.hasMoreTokens())
            {
            int j=BasicStr.parseInteger(st.nextToken(),0,0);
            String nombre_var=Var_+"_"+i+"_"+j;
            if (p.isVar(nombre_var))
               if (p.svalue(nombre_var)!=null)
                  return p.svalue(nombre_var);
               else
                  return BasicStr.DoubleToString(p.rvalue(nombre_var),6,false);
            else
               {
               // An index pair that names no variable gives the text "Error" and a console
               // message.
               System.out.println("Error en tabla.getInfo: la variable "+nombre_var+" no está definida");
               return "Error";
               }
            }
         }
      return "";
      }
   /********************************************************** DO ACTION ************************************/
   public void doAction(String regla,String parametro)
      {
      // English and Spanish action names map to the same three operations; sendValues only sends
      // the entries. Any other name does nothing.
      if ("restart".equalsIgnoreCase(regla))
         reinit();
      else
         if ("refresh".equalsIgnoreCase(regla))
            reinit();
         else
            if ("reiniciar".equalsIgnoreCase(regla))
               reinit();
            else
               if ("verify".equalsIgnoreCase(regla))
                  verify();
               else
                  if ("verificar".equalsIgnoreCase(regla))
                     verify();
                  else
                     if ("solve".equalsIgnoreCase(regla))
                        solve();
                     else
                        if ("resolver".equalsIgnoreCase(regla))
                           solve();
                        else
                           if ("sendValues".equalsIgnoreCase(regla))
                              sendTableEntriesToConnectedNippe();
      }
   
   /**
    * Buttons go straight to verify, solve or reinit. Any other source is taken to be a cell box,
    * and its action command chooses the direction in which focus moves to the next editable cell.
    */
   public void actionPerformed(ActionEvent e)
      {
      if (e.getSource()==b_eval)
         verify();
      else
         if (e.getSource()==b_sol)
            solve();
         else
            if (e.getSource()==b_reinit)
               reinit();
            else
               {
               // Stays -1 if no cell matches the source. The break leaves only the column loop,
               // but a later row cannot match the same component.
               int f_fuente=-1,c_fuente=-1;
               for (int f=0; f<nfilas; f++)
                  {
                  for (int c=0; c<ncolumnas; c++)
                     if (e.getSource()==celdas[f][c].getVisualComponent())
                        {
                        f_fuente=f;
                        c_fuente=c;
                        break;
                        }
                  }
               int f=f_fuente,c=c_fuente;
               // Each pass takes one step; the loop ends when the position leaves the grid or
               // lands on an editable cell.
               while (3>2)
                  {
                  if ("next".equals(e.getActionCommand()))
                     {
                     // next moves right and wraps to column 0 of the following row; prev moves
                     // left and wraps to the last column of the previous row. Example: "next" from
                     // the last cell of the last row gives f=nfilas and stops.
                     ++c;
                     if (c==ncolumnas) {c=0;f++;}
                     }
                  else
                     if ("prev".equals(e.getActionCommand()))
                        {
                        --c;
                        if (c<0) {c=ncolumnas-1;f--;}
                        }
                     else
                        if ("prevLine".equals(e.getActionCommand()))
                           --f;
                        else
                           if ("nextLine".equals(e.getActionCommand()))
                              ++f;
                  // Leaving the grid ends the search without moving focus; this also happens when
                  // the source cell was not found.
                  if (f<0 || f>=nfilas || c<0 || c>=ncolumnas) break;
                  if (celdas[f][c].editable)
                     {
                     celdas[f][c].tb.requestFocus();
                     break;
                     }
                  }
               }
      }

   /**
    * Used in the version banner that init prints.
    */
   public String class_Id()
      { return "Tabla"; }
   
   public static String getVersion()
      {
      return Version;
      }
   
   /**
    * Rebuilds an applet tag for this tabla from its current width and height and its params.
    */
   public String getAppliedCode()
      {
      // The tag of the tabla as it was built: its code base seen from the page, its size and its
      // params, in the order of their names.
      String s="<applet code=\"tabla.class\" codebase=\""+BasicStr.getReducedCodeBase(this)+"\" archive=\"Tablas.jar\" width=\""+getWidth()+"\" height=\""+getHeight()+"\">\n";
      // With no param map, the tag has only the applet line and the closing tag.
      if (appletParams()!=null)
         for (Object n : new java.util.TreeSet(appletParams().keySet()))
            s+="<param name=\""+n+"\" value=\""+appletParams().get(n)+"\">\n";
      return s+"</applet>\n";
      }
   
   public Dimension getRealSize()
      { return getSize(); }
   
   /**
    * Stores the current size in proposedDimension.
    */
   public void updateProposedDimension()
      { proposedDimension=getSize(); }

   }
/*************************************************************************************************/
/********************************************* END of FILE ***************************************/
/*************************************************************************************************/
