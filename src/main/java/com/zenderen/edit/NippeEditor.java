/*
 * Runs an AWT editor for HTML pages that embed Nippe applet scenes, holding the open page in
 * V_block as text blocks and live applet blocks. toHtml serialises that list and loadHTML parses a
 * string into a fresh list, so most edits splice text, rebuild the blocks from the serialised
 * page, then call refresh to lay out the panel again. html_String_0 keeps the page as last loaded
 * or saved and is the baseline for unsaved-change prompts. Undo stores whole-page strings captured
 * before and after each menu action, key press and focus change. The frame is also the
 * AppletContext of the scenes it hosts, and it runs a thread that posts memory use to the status
 * bar.
 */
package com.zenderen.edit;

import com.zenderen.nippe.AbstractNippe;
import com.zenderen.nippe.Nippe;
import com.torvotia.file.mjaFile;
import com.torvotia.file.mjaFont;
import com.torvotia.file.mjaHtml;
import com.torvotia.gui.editFrame;
import com.torvotia.gui.mjaText;
import com.torvotia.util.BasicStr;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Every menu item is wired to this one instance, so actionPerformed tells the items apart only by
 * comparing the event source against the stored MenuItem fields.
 */
public class NippeEditor extends editFrame
    implements AppletContext, ActionListener, Runnable, KeyListener, FocusListener, FilenameFilter {

    public static final String nippeEditorVer = "4.05";
    /**
     * Not final because Start rebuilds it from a caller's title; for example Start("Arquimedes",
     * null) makes it "Arquimedes v. 4.05", which refresh and trySaveAs then prefix to the file
     * name in the window title.
     */
    public static String nippeEditorTitle = "Editor de Nippes v. "+nippeEditorVer;

    /**
     * Scene type names listed in the three insert submenus. Start may replace the array, and it
     * does so before constructing the editor, because the three menu-item arrays below are sized
     * from it when the instance is created.
     */
    private static String[] nippes = Nippe.nippes;
    /**
     * Blank page used by Nuevo outside Arquimedes mode, and the starting value of arquimedes_html.
     */
    public static final String empty_html =
        "<html>\n" +
        "<head>\n" +
        "<title>TITULO</title>\n" +
        "</head>\n" +
        "<body BGCOLOR=\"ffffff\">\n" +
        "\n" +
        "<p align=\"left\">\n" +
        "</p>\n" +
        "\n" +
        "</body>\n" +
        "</html>\n";

    /**
     * A null title or a null list keeps the defaults, which is how main calls it. The editor is
     * built only after both statics are set, so its menus use the chosen names.
     */
    public static void Start( String title, String[] msg) {
        if (title!=null) nippeEditorTitle = title+" v. "+nippeEditorVer;
        if (msg!=null) nippes = msg;
        System.out.println("Java Runtime "+System.getProperty("java.version"));
        System.out.println(title);
        new NippeEditor( nippeEditorTitle, null, "cerrar","aplicar");
    }

    public static void main(String[] args) { Start(null, null); }

    /**
     * Page template used by Nuevo when BasicStr.inArquimedes is set. The constructor then replaces
     * it with a classpath resource; if reading that resource throws, it keeps empty_html.
     */
    public static String arquimedes_html = empty_html;

    private MenuBar MB;
    private MenuItem mi_newHtml, mi_openHtml, mi_closeHtml, mi_reload,
                          mi_save, mi_saveas, mi_exportToPNG, mi_exportToJPEG, mi_exit,
                          mi_undo, mi_redo, mi_cutScene, mi_copyScene,
                          mi_pasteScene, mi_deleteScene, mi_changeCodebase;
    private Menu mEdit, mInsert, mInsertScene, mAddScene, mInsertSceneInP, mView;
    private MenuItem mi_addCopiedScene, mi_addSceneFromDisk, mi_insertCopiedScene, mi_insertSceneFromDisk,
                          mi_insertCopiedSceneInP, mi_insertSceneFromDiskInP, mi_insertParagraph;
    /**
     * Parallel to nippes: entry i of each array is the item for nippes[i] in Agregar escena,
     * Insertar escena and Insertar párrafo con escena respectively. actionPerformed recovers the
     * scene type from that index.
     */
    private MenuItem[] mi_addNippe = new MenuItem[nippes.length];
    private MenuItem[] mi_insertNippe = new MenuItem[nippes.length];
    private MenuItem[] mi_insertNippeInP = new MenuItem[nippes.length];
    private MenuItem mi_HTML_YES, mi_HTML_NO;
    /**
     * FDL picks pages to open, and its directory is also the base for scene codebases. FDS is
     * shared by Guardar como and image export, so its last file name seeds the export name. FDSL
     * picks a file from which one scene tag is imported.
     */
    private FileDialog FDL, FDS, FDSL;

    /**
     * An empty html_fileName means no page is open. While html_String_0 is empty, refreshEnablings
     * disables editing, inserting, saving, closing and reloading.
     */
    private String html_fileName = "", html_String_0 = "";
    /**
     * As built by loadHTML the list alternates HTML and APPLET blocks and both starts and ends
     * with HTML, so scenes sit at odd indices. deleteAppletAt (neighbours at index-1 and index+1)
     * and saveAsImage (index 1) rely on this layout.
     */
    private Vector V_block = new Vector();
    /**
     * Applets started by the last refresh; destroyApplets stops and destroys exactly these.
     */
    private Vector V_applet = new Vector();
    private Panel MP;
    private ScrollPane SP;
    private Label lb_status;

    /**
     * Absolute working directory at start-up, passed to Nippe.getRelativeCodeBase together with
     * the page directory.
     */
    private String home;

    /**
     * When false, refresh lays out scenes only, and the paragraph-insert items stay disabled,
     * since there is no visible text block to hold a caret.
     */
    private boolean showHTML = false;
    /**
     * Applet tag text captured by copy or cut and reused by every paste path; while it has no
     * content, the paste items are disabled.
     */
    private String copiedAppletCode;

    public NippeEditor(String W, String code, String edit, String opts) {
        super( W,code,edit,opts );

        home = new File("").getAbsolutePath();
        setSize( 900, 720 );

        // In Arquimedes mode the template is read from the classpath and its HTML encoding
        // decoded, matching what loadHTML expects; any exception leaves the previous template in
        // place.
        if (BasicStr.inArquimedes) {
            try {
                arquimedes_html = mjaFile.readURL( getClass().getResource( "/resources/modelos/arquimedes.html" ));
                arquimedes_html = mjaHtml.decodeHTMLEncoding( arquimedes_html );
            } catch (Exception e) {
            }
        }

       /*------------------------------------- M E N U ---------------------------------------*/

          MB = new MenuBar();
             // Each item registers this frame as its listener. Undo, redo and the scene-editing
             // items start disabled; refreshEnablings turns them on later as state allows.
             Menu menu;

             menu = new Menu("Archivo");
                menu.add( mi_newHtml  = new MenuItem("Nuevo" ));  mi_newHtml.addActionListener( this );
                menu.add( mi_openHtml = new MenuItem("Abrir" ));  mi_openHtml.addActionListener( this );
                menu.add( mi_closeHtml= new MenuItem("Cerrar"));  mi_closeHtml.addActionListener( this );
                menu.add( mi_reload   = new MenuItem("Actualizar"));  mi_reload.addActionListener( this );
                menu.add( mi_save     = new MenuItem("Guardar"));  mi_save.addActionListener( this );
                menu.add( mi_saveas   = new MenuItem("Guardar como"));  mi_saveas.addActionListener( this );
                menu.add( mi_exportToPNG  = new MenuItem("Exportar a png"));  mi_exportToPNG.addActionListener( this );
                menu.add( mi_exportToJPEG = new MenuItem("Exportar a jpeg"));  mi_exportToJPEG.addActionListener( this );
                menu.add( mi_exit     = new MenuItem("Salir"));  mi_exit.addActionListener( this );
             MB.add( menu );

             mEdit = new Menu("Editar");
                mEdit.add( mi_undo  = new MenuItem("Deshacer"));  mi_undo.addActionListener( this );  mi_undo.setEnabled( false );
                mEdit.add( mi_redo  = new MenuItem("Rehacer"));  mi_redo.addActionListener( this );  mi_redo.setEnabled( false );
                mEdit.add( mi_cutScene  = new MenuItem("Cortar escena"));  mi_cutScene.addActionListener( this ); mi_cutScene.setEnabled( false );
                mEdit.add( mi_copyScene = new MenuItem("Copiar escena"));  mi_copyScene.addActionListener( this ); mi_copyScene.setEnabled( false );
                mEdit.add( mi_pasteScene= new MenuItem("Pegar escena"));  mi_pasteScene.addActionListener( this ); mi_pasteScene.setEnabled( false );
                mEdit.add( mi_deleteScene=new MenuItem("Eliminar escena"));  mi_deleteScene.addActionListener( this ); mi_deleteScene.setEnabled( false );
             MB.add( mEdit );

             mInsert = new Menu("Insertar");
                mAddScene = new Menu("Agregar escena");
                    for ( int i = 0; i < nippes.length; i++ ) {
                        mAddScene.add( mi_addNippe[i] = new MenuItem(nippes[i]) );
                        mi_addNippe[i].addActionListener( this );
                    }
                    mAddScene.add( mi_addSceneFromDisk = new MenuItem("del sistema")); mi_addSceneFromDisk.addActionListener( this );
                    mAddScene.add( mi_addCopiedScene = new MenuItem("del portapapeles")); mi_addCopiedScene.addActionListener( this );
                        mi_addCopiedScene.setEnabled( false );
                mInsert.add( mAddScene );
                mInsertScene = new Menu("Insertar escena");
                    for ( int i = 0; i < nippes.length; i++ ) {
                        mInsertScene.add( mi_insertNippe[i] = new MenuItem(nippes[i]) );
                        mi_insertNippe[i].addActionListener( this );
                    }
                    mInsertScene.add( mi_insertSceneFromDisk = new MenuItem("del sistema")); mi_insertSceneFromDisk.addActionListener( this );
                    mInsertScene.add( mi_insertCopiedScene = new MenuItem("del portapapeles")); mi_insertCopiedScene.addActionListener( this );
                        mi_insertCopiedScene.setEnabled( false );
                mInsert.add( mInsertScene );
                mInsert.add( mi_insertParagraph = new MenuItem("Insertar párrafo"));  mi_insertParagraph.addActionListener( this );
                mInsertSceneInP = new Menu("Insertar párrafo con escena");
                    for ( int i = 0; i < nippes.length; i++ ) {
                        mInsertSceneInP.add( mi_insertNippeInP[i] = new MenuItem(nippes[i]) );
                        mi_insertNippeInP[i].addActionListener( this );
                    }
                    mInsertSceneInP.add( mi_insertSceneFromDiskInP = new MenuItem("del sistema")); mi_insertSceneFromDiskInP.addActionListener( this );
                    mInsertSceneInP.add( mi_insertCopiedSceneInP = new MenuItem("del portapapeles")); mi_insertCopiedSceneInP.addActionListener( this );
                        mi_insertCopiedSceneInP.setEnabled( false );
                mInsert.add( mInsertSceneInP );
             MB.add( mInsert );

             mView = new Menu("Html");
                mView.add( mi_HTML_YES = new MenuItem("Mostrar HTML"));  mi_HTML_YES.addActionListener( this );
                mView.add( mi_HTML_NO  = new MenuItem("Ocultar HTML"));  mi_HTML_NO.addActionListener( this );
             MB.add( mView );

          setMenuBar( MB );

        /*---------------------- C O R P O   de   l a   a p l i c a c i o n ----------------*/
          setEditEnabled( BasicStr.hasContent(html_String_0) );
          SP = new ScrollPane();
          SP.setBackground( block.borderColor );

          lb_status = new Label();
          add( "South",lb_status );

          MP = new Panel();
          SP.add( MP );
          add ( "Center",SP );

          // FDSL starts in the escenas directory, where importable scene files are expected; the
          // other two start in the current directory.
          FDL = new FileDialog( this,"Abrir html",FileDialog.LOAD );
          FDS = new FileDialog( this,"Guardar html",FileDialog.SAVE );
          FDSL= new FileDialog( this,"Importar escena .applet",FileDialog.LOAD );
          File FF = new File("");
          if (!FF.exists())  FF.mkdir();
          if (FF.exists()) {
              FDL.setDirectory( "" );
              FDS.setDirectory( "" );
              FDSL.setDirectory( "escenas" );
          } else {
              FDL.setDirectory( "." );
              FDS.setDirectory( "." );
              FDSL.setDirectory( "."+File.separator+"escenas" );
          }

          // html_String_0 is still empty at this point, so most menus start disabled until a page
          // is created or opened.
          refreshEnablings();

          display( true );
          // The thread runs run(), refreshing the status label about once a second for as long as
          // the process lives.
          new Thread( this ).start(); // memory status updater

    }

    /**
     * The first snapshot records edits made since the previous one (for example typing in a text
     * block), so they become their own undo step before this action changes the page.
     */
    public synchronized void actionPerformed( ActionEvent e ) {
        addToUndo( toHtml() );
        if (e.getSource() == mi_undo) {
            // undo steps back and returns the previous page string; loadHTML decodes and reparses
            // it. The closing addToUndo then finds the page equal to the current entry and records
            // nothing, which keeps redo available.
            Object state = undo();
            if (state!=null) {
                loadHTML( (String) state );
                refresh();
            }
            
        } else if (e.getSource() == mi_redo) {
            Object state = redo();
            if (state!=null) {
                loadHTML( (String) state );
                refresh();
            }

        } else {
            boolean okToContinue = true;

            if (e.getSource() == mi_newHtml) {
                if (htmlModified())
                    if (mjaText.ask("Nuevo html",3,20,"\n   ¿Desea guardar los cambios?","si","no",mjaFont.AWTSansSerif.deriveFont(Font.PLAIN,18)))  save();
                // trySaveAs asks for the new file name and writes the current page there. Only if
                // a name was chosen is the page replaced by a single template block, saved over
                // that file, reparsed so that any applet tags in the template become scenes, and
                // set as the unmodified baseline with a fresh undo history.
                if (trySaveAs()) {
                    V_block = new Vector();
                    destroyApplets();
                    if (BasicStr.inArquimedes)  V_block.add( new block(this,this,this,this,block.HTML,arquimedes_html) );
                    else V_block.add( new block(this,this,this,this,block.HTML,empty_html) );
                    save();

                    loadHtml(true);
                    startUndo();
                    refresh();
                    html_String_0 = toHtml();
                }

            } else if (e.getSource() == mi_openHtml) {
                // show blocks until the dialog closes; a null file or directory means the user
                // cancelled, and nothing changes.
                FDL.show();
                if (FDL.getFile()!=null && FDL.getDirectory()!=null) {
                    okToContinue = true;

                    // The current page is offered for saving before html_fileName is replaced,
                    // because save writes to whatever html_fileName holds.
                    if (htmlModified())
                        if (mjaText.ask("Abrir html",3,20,"\n   ¿Desea guardar los cambios?","si","no",mjaFont.AWTSansSerif.deriveFont(Font.PLAIN,18)))  save();
                    String fileName = FDL.getDirectory() + FDL.getFile();
                    if (BasicStr.hasContent(fileName)) {
                        html_fileName = fileName;
                        FDS.setFile( html_fileName );
                        // loadHtml(false) reads the new html_fileName from disk; undo restarts and
                        // the baseline is taken from the reparsed page.
                        loadHtml( false );
                        startUndo();
                        refresh();
                        html_String_0 = toHtml();
                    }
                }

            } else if (e.getSource() == mi_closeHtml) {
                closeHtml();

            } else if (e.getSource() == mi_reload) {
                // Reload rereads the file from disk and drops in-memory edits, asking first only
                // when the page differs from the baseline.
                boolean OK = true;
                if (htmlModified()) {
                    String msg = "\n   Si continúa se perderán los cambios.\n   ¿Desea continuar?";
                    OK = mjaText.ask("Actualizar",4,23,msg,"si","no",mjaFont.AWTSansSerif.deriveFont( Font.PLAIN ,18));
                }
                if (OK) {
                    V_block = new Vector();
                    destroyApplets();
                    loadHtml(false);
                    startUndo();
                    refresh();
                    html_String_0 = toHtml();
                }

            } else if (e.getSource() == mi_save) {
                save();

            } else if (e.getSource() == mi_saveas) {
                trySaveAs();

            } else if (e.getSource() == mi_exportToPNG) {
                tryExportToImage( "png" );

            } else if (e.getSource() == mi_exportToJPEG) {
                tryExportToImage( "jpeg" );

            } else if (e.getSource() == mi_exit) {
                tryClosing();

            } else if (e.getSource() == mi_insertParagraph) {
                insertParagraph();

            } else if (e.getSource() == mi_insertCopiedScene) {
                insertScene( 1, false, true, false );

            } else if (e.getSource() == mi_insertCopiedSceneInP) {
                insertScene( 1, true, true, false );

            } else if (e.getSource() == mi_insertSceneFromDisk) {
              // The active block and caret are read here, before importBlock opens its dialog, and
              // passed explicitly to the seven-argument insertScene, so the insertion point is the
              // one in effect when the item was chosen.
              int activeBlockIndex = getActiveIndex();
              int caretPos = 0;
              if (activeBlockIndex >= 0) {
                  block BK = (block) V_block.elementAt(activeBlockIndex);
                  caretPos = BK.getCaretPos();
              }
              String buff = importBlock();
              if (buff!=null) {
                insertScene( activeBlockIndex, caretPos, 1, false, false, false, buff );
              }

            } else if (e.getSource() == mi_insertSceneFromDiskInP) {
              int activeBlockIndex = getActiveIndex();
              int caretPos = 0;
              if (activeBlockIndex >= 0) {
                  block BK = (block) V_block.elementAt(activeBlockIndex);
                  caretPos = BK.getCaretPos();
              }
              String buff = importBlock();
              if (buff!=null) {
                insertScene( activeBlockIndex, caretPos, 1, true, false, false, buff );
              }

            } else if (e.getSource() == mi_addCopiedScene) {
                insertScene( 1, false, true, true );

            } else if (e.getSource() == mi_addSceneFromDisk) {
                String buff = importBlock();
                if (buff!=null) {
                  insertScene( 1, false, false, true, buff );
                }

            } else if (e.getSource() == mi_cutScene) {
                // Cut copies the selected scene's tag into copiedAppletCode and then deletes it;
                // both the block and its index come from the same selection search.
                block BK = selectedScene();
                  int index = sceneSelected();
                  if (BK!=null && index>=0) {
                      copyAppletCode( BK );
                      deleteAppletAt( index );
                  }

            } else if (e.getSource() == mi_copyScene) {
                block BK = selectedScene();
                if (BK!=null)  copyAppletCode( BK );

            } else if (e.getSource() == mi_pasteScene) {
              // With a scene selected, paste replaces that scene's code; otherwise a new scene is
              // inserted at the caret of the active block, carrying the copied code.
              block BK = selectedScene();
              if (BK!=null) { // Reemplazo la escena.
                  pasteAppletCode( BK );
                  refresh();
              } else {     // Inserto la escena.
                  int activeBlockIndex = getActiveIndex();
                  if (activeBlockIndex>=0) insertScene( 1, false, true, false );
              }

            } else if (e.getSource() == mi_deleteScene) {
                int index = sceneSelected();
                if (index>=0)    deleteAppletAt( index );

            } else if (e.getSource()==mi_HTML_YES && !showHTML) {
                showHTML = true;
                loadHtml(true);
                refresh();

            } else if (e.getSource()==mi_HTML_NO && showHTML) {
                showHTML = false;
                loadHtml(true);
                refresh();

            } else { // mi_addXxx, mi_insertXxx, mi_insertInPyyy
              // Scene-type items are looked up in order: append, insert at caret, insert inside a
              // new paragraph. Nippe.Type turns the menu label into the type number passed to
              // insertScene.
              boolean found = false;
              for ( int tipo = 0; !found && tipo < nippes.length; tipo++ ) {
                  if (e.getSource() == mi_addNippe[tipo]) {
                      found = true;
                      insertScene( Nippe.Type(nippes[tipo]), false, false, true );
                  }
              }
              if (!found) {
                  for ( int tipo = 0; !found && tipo < nippes.length; tipo++ ) {
                      if (e.getSource() == mi_insertNippe[tipo]) {
                          found = true;
                          insertScene( Nippe.Type(nippes[tipo]), false, false, false );
                      }
                  }
              }
              if (!found) {
                  for ( int tipo = 0; !found && tipo < nippes.length; tipo++ ) {
                      if (e.getSource() == mi_insertNippeInP[tipo]) {
                          found = true;
                          insertScene( Nippe.Type(nippes[tipo]), true, false, false );
                      }
                  }
              }
              // No menu item matched, so the source may be a control belonging to a scene; the
              // first applet block whose getAction maps it to block.SELECT takes the focus.
              if (!found) {
                  for ( int i = 0; i < V_block.size(); i++ ) {
                      block BK = (block) V_block.elementAt(i);
                      if (BK.getType() == block.APPLET  &&  BK.getAction(e.getSource())==block.SELECT) {
                          BK.requestFocus();
                          break;
                      }
                  }
              }
            }
        }
        // The second snapshot records the result of the action. refreshIfResized then rebuilds the
        // layout if a scene changed its own size while handling the event.
        addToUndo( toHtml() );
        refreshEnablings();
        refreshIfResized(); // verify if we need to rebuild because of a nippe reacting to a button, change of size and not to an insert or refresh.
    }

    /**
     * Shows FDSL and returns the text of the first applet tag in the chosen file, or null when the
     * dialog is cancelled, the path is empty or no tag is found.
     */
    String importBlock() {
        FDSL.show();
        if (FDSL.getFile()!=null && FDSL.getDirectory()!=null) {
          String fileName = FDSL.getDirectory() + FDSL.getFile();
          if (BasicStr.hasContent(fileName)) {
            String html = mjaFile.readFile( fileName );
            // Each Point holds a tag's start offset in x and end offset in y; for example P[0] =
            // (120, 480) returns html.substring(120, 480).
            Point[] P = mjaHtml.getAppletCodeLimits( html );
            if (P!=null && P.length>0) {
                return html.substring( P[0].x, P[0].y );
            }
          }
        }
        return null;
    }

    private void refreshEnablings() {
      boolean hasContent = BasicStr.hasContent( html_String_0 );
      mEdit.setEnabled( hasContent );
      mInsert.setEnabled( hasContent );
      mi_closeHtml.setEnabled( hasContent );
      mi_reload.setEnabled( hasContent );
      mi_save.setEnabled( hasContent );
      mi_saveas.setEnabled( hasContent );
      mAddScene.setEnabled( hasContent );
      // Insertion is possible when a block is active, a block at index 1 or later is selected, or
      // the page is a single HTML block; these are the cases insertScene handles. sceneSelected
      // also updates lastSceneSelected as a side effect.
      boolean canInsert = (getActiveIndex() >= 0 ||
                           sceneSelected() >= 1 ||
                           (V_block!=null && V_block.size()==1) );
      mi_insertParagraph.setEnabled( canInsert && showHTML );
      mInsertScene.setEnabled( canInsert );
      mInsertSceneInP.setEnabled( canInsert && showHTML );
      boolean actionCanBePerformed = (sceneSelected()>=0);
      mi_cutScene.setEnabled( actionCanBePerformed );
      mi_copyScene.setEnabled( actionCanBePerformed );
      mi_deleteScene.setEnabled( actionCanBePerformed );
      boolean thereIsCopied = BasicStr.hasContent( copiedAppletCode );
      mi_pasteScene.setEnabled( thereIsCopied && canInsert );
      mi_addCopiedScene.setEnabled( thereIsCopied );
      mi_insertCopiedScene.setEnabled( thereIsCopied );
      mi_insertCopiedSceneInP.setEnabled( thereIsCopied && showHTML );
      mi_undo.setEnabled( canUndo() );
      mi_redo.setEnabled( canRedo() );
    }
    void setEditEnabled(boolean enabled) { }
    private void setCopyAndDeleteEnabled(boolean enabled) { }
    void setInsertEnabled(boolean enabled) { }


    /**
     * A null on either side counts as equal, so addToUndo never records a null snapshot.
     */
    private boolean objectsEqual( Object o1, Object o2 ) {
        String s1 = (String)o1;
        String s2 = (String)o2;
        if (s1==null || s2==null) return true;
        return s1.equals( s2 );
    }

    /**
     * v_undo holds whole-page strings; showing is the index of the current one, -1 while the
     * history is empty.
     */
    private Vector v_undo = new Vector();
    private int showing = -1;
    private int lastSceneSelected;

    private boolean canUndo() { return (showing>0); }
    private boolean canRedo() { return ((showing+1) < v_undo.size()); }
    private synchronized void startUndo() {
        v_undo = new Vector();
        showing = -1;
    }
    /**
     * Recording at the current entry does nothing if the page is unchanged; otherwise any redo
     * tail is dropped first. Example: v_undo = [A, B, C] with showing = 1 (after one undo);
     * recording D removes C, appends D and sets showing to 2. An empty history just receives the
     * entry, and showing goes from -1 to 0.
     */
    private synchronized void addToUndo( Object obj ) {
        if (showing >= 0  &&  showing < v_undo.size()) {
            if (!objectsEqual( obj, v_undo.elementAt( showing ))) {
              while (showing < v_undo.size()-1)  v_undo.remove( v_undo.size()-1 );
              v_undo.add( obj );
              showing++;
            }
        } else {
            v_undo.add( obj );
            showing++;
        }

    }
    /**
     * Returns null at the oldest entry; otherwise moves showing back one and returns that page
     * string.
     */
    private synchronized Object undo() {
        if (showing > 0) {
            showing--;
            return v_undo.elementAt( showing );
        } else  return null;
    }
    /**
     * Returns null when showing is already the last entry; otherwise moves forward one.
     */
    private synchronized Object redo() {
        if ((showing + 1) < v_undo.size()) {
            showing++;
            return v_undo.elementAt( showing );
        } else  return null;
    }


    /**
     * After an optional save, it clears the file name and the baseline (which disables the editing
     * menus), empties the history and the block list, and stops all scenes.
     */
    void closeHtml() {
        if (htmlModified())
          if (mjaText.ask("Cerrar html",3,20,"\n   ¿Desea guardar los cambios?","si","no",mjaFont.AWTSansSerif.deriveFont( Font.PLAIN ,18)))  save();
        html_String_0 = "";
        html_fileName = "";
        startUndo();
        V_block = new Vector();
        destroyApplets();
        refresh();
    }

    /**
     * Valid only for APPLET blocks, whose object is an AbstractNippe; the result is the tag text
     * that scene currently produces.
     */
    String getAppletCode( block BK ) {
        return ((AbstractNippe)BK.getObject()).getAppliedCode();
    }

    /**
     * Concatenates the text of HTML blocks with the current tag text of each scene, in list order,
     * then applies mjaHtml.getHTMLEncoding; loadHTML(String) applies the matching decode.
     */
    String toHtml() {
        String html = "";
        for ( int i = 0; i < V_block.size(); i++ ) {
            block BK = (block) V_block.elementAt(i);
            // tipo 0: texto html, tipo 1: escena
            if (BK.getType()==block.HTML)  html += (String) BK.getObject();
            else if (BK.getType() == block.APPLET) {
                html += getAppletCode(BK);
            }
        }
        return mjaHtml.getHTMLEncoding( html );
    }

    /**
     * A scene whose real size differs from its proposed dimension forces one reparse and relayout;
     * the loop stops at the first such scene, because the rebuild covers them all.
     */
    private void refreshIfResized() {
        for ( int i = 0; i < V_block.size(); i++ ) {
            block BK = (block) V_block.elementAt(i);
            if (BK.getType() == block.APPLET) {
                AbstractNippe nip = ((AbstractNippe)BK.getObject());
                Dimension realSize = nip.getRealSize();
                Dimension dim = nip.proposedDimension();
                if (realSize.width != dim.width  ||  realSize.height != dim.height) {
                    loadHtml( true );
                    refresh();
                    break;
                }
            }
        }
    }

    /**
     * Puts a '\r' before every '\n' not already preceded by one; for example "a\nb\r\nc" becomes
     * "a\r\nb\r\nc", and existing CRLF pairs are not doubled.
     */
    private String canonicNewLines( String s ) {
        StringBuffer buff = new StringBuffer();
        char last = ' ';
        for ( int i = 0; i < s.length(); i++ ) {
            char c = s.charAt(i);
            if (c=='\n' && i<s.length() && last!='\r')  buff.append('\r');
            buff.append(c);
            last = c;
        }
        return new String(buff);
    }

    /**
     * Compares the serialised page, encoding included, with the baseline taken at the last load or
     * save.
     */
    private boolean htmlModified() {
        return !toHtml().equals(html_String_0);
    }

    /**
     * Stops, then destroys, each started applet, then clears the panel and the list; the blocks in
     * V_block are not touched.
     */
    private void destroyApplets() {
        for (int i = 0; i<V_applet.size(); i++) {
            Applet A = (Applet) V_applet.elementAt(i);
            A.stop();
            A.destroy();
        }
        MP.removeAll();
        V_applet = new Vector();
    }

    /**
     * true reparses the in-memory page from toHtml (used after edits and for layout changes);
     * false rereads html_fileName from disk.
     */
    void loadHtml( boolean changeFocus ) {
      String html = null;
      if (changeFocus)  html = toHtml();
      else              html = mjaFile.readFile( html_fileName );
      loadHTML( html );
    }

    /**
     * Decodes first, because toHtml output and saved files both carry the encoding. The old
     * applets are destroyed before new blocks are built.
     */
    void loadHTML( String html ) {
        html = mjaHtml.decodeHTMLEncoding( html );
        destroyApplets();
        V_block = loadHTML( html, false );
    }

    /**
     * Splits the page at each Nippe applet tag. For "<p>a</p><applet…>…</applet><p>b</p>" the
     * result is [HTML "<p>a</p>", APPLET, HTML "<p>b</p>"]; n Nippe tags give 2n+1 blocks, and a
     * tag at offset 0 gives an empty leading HTML block. i1 marks where the text not yet consumed
     * begins.
     */
    Vector loadHTML( String html, boolean onlyFirst ) {
      SP.setCursor( new Cursor(Cursor.WAIT_CURSOR) );

        Vector v_bk = new Vector();

        Point P[] = mjaHtml.getAppletCodeLimits(html);
        int i1 = 0, i2;
        for (int i=0; i<P.length; i++) {
            i2 = P[i].x;
            String parse, code, codeBase, archive;
            StringBuffer body = new StringBuffer();
            parse = html.substring( P[i].x, P[i].y );
            code = mjaHtml.getAppletAttribute( parse,"code");
            archive = mjaHtml.getAppletAttribute( parse,"archive");
            // Drops a trailing ".class" (six characters), so "pkg.Scene.class" becomes
            // "pkg.Scene".
            if (code.endsWith(".class"))  code = code.substring( 0, code.length()-6);
            // The codebase computed for this scene type and the page directory takes precedence;
            // the tag's own codebase attribute is used only when that comes back null.
            codeBase = getMainCodeBase( Nippe.Type( parse, code, archive ));
            if (codeBase==null) codeBase = mjaHtml.getAppletAttribute( parse,"codebase");

            // Tags that are not Nippes leave i1 unchanged, so their text stays inside the
            // following HTML block instead of becoming a scene.
            if (Nippe.isNippe( parse, code, archive )) { // code instanceOf Nippe
                body.append( html.substring( i1, i2 ) );
                v_bk.add( new block( this,this,this,this,block.HTML, new String(body) ) );
                Nippe nu = new Nippe( this,this, code, archive, parse, FDL.getDirectory() );
                nu.setCodebase( codeBase );
                Applet NA = nu.getApplet(this);
                v_bk.add( new block( this,this,this,this,block.APPLET, NA ) );
                i1 = P[i].y;
            }
            // With onlyFirst, parsing stops after the first tag, and everything after i1 becomes
            // the final HTML block.
            if (onlyFirst)  { break; }
        }
        // The final HTML block is always added, even when empty, which keeps the list ending in
        // text.
        v_bk.add( new block( this,this,this,this,block.HTML, html.substring(i1) ) );

        SP.setCursor( null );
        return v_bk;
    }


    /**
     * Rebuilds the panel from V_block, one GridBag row per shown block, with the panel hidden
     * during the rebuild and a wait cursor shown.
     */
    private void refresh() {
        SP.setCursor( new Cursor(Cursor.WAIT_CURSOR) );
        MP.setVisible( false );
        MP.removeAll();
        MP.setLayout( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.insets = new Insets( 0,0,0,0 );

        gbc.gridy = 0;
        V_applet = new Vector();

        for ( int i = 0; i < V_block.size(); i++ ) {
            block BK = (block) V_block.elementAt(i);
            // HTML blocks appear only when showHTML is set; scenes always appear, are recorded in
            // V_applet and are started here.
            if (BK.getType() == block.HTML  &&  showHTML) {
                MP.add( BK, gbc );
                gbc.gridy++;
            } else if (BK.getType() == block.APPLET) {
                MP.add( BK, gbc );
                gbc.gridy++;
                Applet A = (Applet)BK.getObject();
                V_applet.add( A );
                A.start();
            }
        }
        setTitle( nippeEditorTitle +": "+ html_fileName );
        MP.setVisible( true );
        java.awt.Graphics g = getGraphics();
        paintAll( g );
        if (g != null) g.dispose();
        SP.setCursor( null );
    }

    /**
     * Writes to the current html_fileName, then resets the baseline so the page counts as
     * unmodified.
     */
    private void save() {
        saveAs( html_fileName );
        html_String_0 = toHtml();
    }

    /**
     * Disk form of the page: encoded HTML with CRLF line ends.
     */
    private String toDiskHtml() {
        return canonicNewLines( toHtml() );
    }
    private void saveAs(String fileName) {
        mjaFile.save( fileName, toDiskHtml() );
    }

    /**
     * Returns true only when a non-empty path was chosen and the page was written there.
     */
    private boolean trySaveAs() {
        boolean savedAs = false;
        FDS.show();
        if (FDS.getDirectory()!=null && FDS.getFile()!=null) {
          String fileName = FDS.getDirectory() + FDS.getFile();
          if (BasicStr.hasContent(fileName)) {
              // The test looks at the file's name only. For example, "/home/u/v1.0/doc"
              // becomes "/home/u/v1.0/doc.html".
              if (FDS.getFile().indexOf(".")<0)
                   fileName += ".html";

              // After the first save, FDL takes the save directory, so getMainCodeBase computes
              // codebases for the new location while the file is reread. The second save then
              // writes the page as produced by the rebuilt blocks.
              html_fileName = fileName;
              save();
              FDL.setDirectory( FDS.getDirectory() );
              setTitle( nippeEditorTitle +": "+ html_fileName );
              V_block = new Vector();
              destroyApplets();
              loadHtml( false );
              refresh();
              save();
              savedAs = true;
          }
        }
        return savedAs;
    }

    /**
     * Exports only the block at index 1, the first scene under the V_block layout; a page with no
     * scene (one block) exports nothing.
     */
    private void saveAsImage( String fileName, String type ) {
      if (V_block.size()>1) {
        block BK = (block) V_block.elementAt(1);  // 1 es la primera escena.
        BK.exportToImage( fileName, type );
      }
    }

    /**
     * Seeds the dialog from FDS's last file name: a known page or image extension is replaced by
     * the requested one, for example "lesson.html" with "jpeg" becomes "lesson.jpg". A chosen name
     * without a dot gets the same extension appended.
     */
    private boolean tryExportToImage( String type ) {
        boolean savedAs = false;

        String html_image_file = FDS.getFile();
        String image_extension = type;
          if (html_image_file!=null) {
              if (html_image_file.toLowerCase().endsWith( ".html" ) ||
                  html_image_file.toLowerCase().endsWith( ".htm" )  ||
                  html_image_file.toLowerCase().endsWith( ".png" )  ||
                  html_image_file.toLowerCase().endsWith( ".jpg" )  ||
                  html_image_file.toLowerCase().endsWith( ".jpeg" )  )
                  html_image_file = html_image_file.substring( 0, html_image_file.lastIndexOf(".") );
            if (type.equals("jpeg")) image_extension="jpg";
            html_image_file += "."+image_extension;
          }
        FDS.setFile( html_image_file );

        FDS.show();
        if (FDS.getDirectory()!=null && FDS.getFile()!=null) {
          String fileName = FDS.getDirectory() + FDS.getFile();
          if (BasicStr.hasContent(fileName)) {
              if (FDS.getFile().indexOf(".")<0)
                   fileName += "."+image_extension;

              saveAsImage( fileName, type );
              FDL.setDirectory( FDS.getDirectory() );
              savedAs = true;
          }
        }
        return savedAs;
    }

    /**
     * An unchanged page closes at once. If changed, "si" saves and closes; "no" leads to a second
     * question that decides whether to close without saving.
     */
    private boolean confirmClose() {
        if (htmlModified())
            if (mjaText.ask("Guardar",3,20,"\n   ¿Desea guardar los cambios?","si","no",mjaFont.AWTSansSerif.deriveFont( Font.PLAIN ,18))) {
                save();
                return true;
            } else
              if (mjaText.ask("Salir",3,23,
					  "\n   ¿Desea cerrar el Editor Descartes?","si","no",mjaFont.AWTSansSerif.deriveFont( Font.PLAIN,18))) return true;
              else return false;
        else return true;
    }

    /**
     * After confirmation, the window is hidden, scenes are stopped and destroyed, the frame is
     * disposed and the JVM exits.
     */
    private void tryClosing() {
        if (confirmClose()) {
            setVisible( false );
            destroyApplets();
            dispose();
            System.exit(0);
        }
    }

    /**
     * Removes the scene at index and merges the text blocks around it into the left one. Example:
     * [H0, S1, H2, S3, H4] with index 1 becomes [H0+H2, S3, H4], and the page is then reparsed and
     * laid out.
     */
    private void deleteAppletAt( int index ) {
      block the_html_0 = (block) V_block.elementAt( index-1 );
      block escene     = (block) V_block.elementAt( index );
      block the_html_1 = (block) V_block.elementAt( index+1 );

      String obj0 = (String)the_html_0.getObject();
      String obj1 = (String)the_html_1.getObject();

      the_html_0.setObject( obj0 + obj1 );
      // The right neighbour is removed first, so index still points at the scene when it is
      // removed.
      V_block.remove( index+1 );
      V_block.remove( index );
      destroyApplets();
      loadHtml( true );
      refresh();
      ((Applet) escene.getObject()).destroy(); // por las dudas
    }

    /**
     * The String[] form of exec passes the file path as one argument, so spaces in the path do not
     * split it.
     */
    private void TestWith( String command ) {
        try {
            String[] fullCommand = { command, html_fileName };
            Runtime.getRuntime().exec( fullCommand );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Splices text into the active block at its caret, for example caret 5 in "<p>a</p>" gives
     * "<p>a" + text + "</p>". Nothing happens with no active block or a negative caret, and
     * nothing is reparsed or relaid out here.
     */
    private void insertTextAtCaretPos( String paragraph ) {
      int activeBlockIndex = getActiveIndex();
      if (activeBlockIndex>=0 && activeBlockIndex < V_block.size()) {
          block BK = (block) V_block.elementAt(activeBlockIndex);
          int caretPos = BK.getCaretPos();
          if (caretPos>=0) { // block has focus
              String obj = (String)BK.getObject();
              String obj0 = obj.substring( 0, caretPos );
              String obj1 = obj.substring( caretPos );
              BK.setObject( obj0+paragraph+obj1 );
          }
      }
    }

    /**
     * Adds an empty left-aligned paragraph at the caret; it appears in the view after the next
     * rebuild.
     */
    private void insertParagraph() {
        final String paragraph = "<p align=\"left\">\n</p>\n\n";
        insertTextAtCaretPos( paragraph );
    }

    /**
     * Resolves the codebase for a scene type against the current FDL directory and home. A null
     * result makes insertScene do nothing.
     */
    private String getMainCodeBase( int tipo_de_nippe ) {
        File dir = new File(FDL.getDirectory());
        return Nippe.getRelativeCodeBase( tipo_de_nippe, home, dir.getAbsolutePath() );
    }

    /**
     * Inserts using the active block and caret as they are now, with no imported tag text.
     */
    private void insertScene( int tipo_de_nippe, boolean appendParagraph, boolean pasteCopiedScene, boolean appendScene ) {
      insertScene( tipo_de_nippe, appendParagraph, pasteCopiedScene, appendScene, null );
    }

    private void insertScene( int tipo_de_nippe, boolean appendParagraph, boolean pasteCopiedScene, boolean appendScene, String buff ) {
      int activeBlockIndex = getActiveIndex();
      int caretPos = 0;
      if (activeBlockIndex >= 0) {
          block BK = (block) V_block.elementAt(activeBlockIndex);
          caretPos = BK.getCaretPos();
      }
      insertScene( activeBlockIndex, caretPos, tipo_de_nippe, appendParagraph, pasteCopiedScene, appendScene, buff );
    }

    /**
     * Remembers the scene's current tag text, which refreshEnablings then treats as something to
     * paste.
     */
    void copyAppletCode( block BK ) {
        copiedAppletCode = getAppletCode(BK);
    }
    void pasteAppletCode( block BK ) {
        pasteAppletCode( BK, copiedAppletCode );
    }
    /**
     * Rebuilds the page text with BK's tag replaced by code (matched by identity) and every other
     * block unchanged, then reparses it. This does nothing unless code has content and BK is a
     * scene.
     */
    void pasteAppletCode( block BK, String code ) {
        if (BasicStr.hasContent(code) && BK.getType() == block.APPLET) {
            String html = "";
            for ( int i = 0; i < V_block.size(); i++ ) {
                block OldBK = (block) V_block.elementAt(i);
                if (OldBK.getType()==block.HTML)  html += (String) OldBK.getObject();
                else if (OldBK.getType() == block.APPLET) {
                  if (OldBK == BK) {    // sustituye
                      html += code;
                  } else {
                      html += getAppletCode(OldBK);               // no sustituye
                  }
                }
            }
            loadHTML( mjaHtml.getHTMLEncoding(html) );
        }
    }

    /**
     * Every case splits a text block and places a fresh empty scene of the given type between the
     * two parts. The scene is then given the copied or imported tag if requested, the page is
     * reparsed and laid out again. Nothing changes when no codebase is found or no case applies.
     */
    private void insertScene( int activeBlockIndex, int caretPos,
                              int tipo_de_nippe, boolean appendParagraph, boolean pasteCopiedScene, boolean appendScene, String buff ) {
      boolean OK = false;
      block escene = null;
      String codeBase = getMainCodeBase( tipo_de_nippe );
      if (codeBase!=null) {
          if (appendScene) {
              int last_html_index = V_block.size()-1;
              block the_html = (block) V_block.elementAt( last_html_index );

              String obj = (String)the_html.getObject();

              // Append mode splits the last text block before its last "</p" (case-insensitive),
              // else before "</body", else at the end. For example "<p>x</p>\n</body>" becomes
              // "<p>x" and "</p>\n</body>", so the scene lands inside the last paragraph.
              int append_from = obj.toLowerCase().lastIndexOf( "</p" );
              if (append_from<0)  append_from = obj.toLowerCase().lastIndexOf( "</body" );
              if (append_from<0)  append_from = obj.length();
              String obj0 = obj.substring( 0, append_from );
              String obj1 = obj.substring( append_from );

              the_html.setObject( obj0 );
              V_block.addElement( new block( this, this,this,this, block.HTML, obj1 ));

              String appletCode = Nippe.getEmptyAppletCode( tipo_de_nippe, codeBase );
              Nippe nu = new Nippe( this,this, Nippe.code( tipo_de_nippe ), Nippe.archive( tipo_de_nippe ), appletCode, FDL.getDirectory() );
              nu.setCodebase( codeBase );
              Applet NA = nu.getApplet(this);
              escene = new block( this,this,this,this,block.APPLET,NA );

              // The scene goes in just after the shortened block and before the new tail block.
              V_block.insertElementAt( escene, last_html_index+1 );
              OK = true;

          } else if (activeBlockIndex >= 0 && activeBlockIndex < V_block.size()) {
              // Caret mode splits the active block at the caret; with appendParagraph, the scene
              // is wrapped in a new centered paragraph.
              if (caretPos >= 0) { // block has focus
                  block the_html = (block) V_block.elementAt( activeBlockIndex );
                  String obj = (String)the_html.getObject();
                  String obj0 = obj.substring( 0, caretPos );
                  String obj1 = obj.substring( caretPos );
                  if (appendParagraph) {
                      obj0 += "\n<p align=\"center\">\n";
                      obj1 = "</p>\n\n" + obj1;
                  }
                  the_html.setObject( obj0 );
                  // The pre-increment makes the tail go right after the split block; the scene is
                  // then inserted at that same index, pushing the tail one further, which gives
                  // [head, scene, tail].
                  V_block.insertElementAt( new block( this, this,this,this, block.HTML, obj1 ), ++activeBlockIndex );

                  String appletCode = Nippe.getEmptyAppletCode( tipo_de_nippe, codeBase );
                  Nippe nu = new Nippe( this,this, Nippe.code( tipo_de_nippe ), Nippe.archive( tipo_de_nippe ), appletCode, FDL.getDirectory() );
                  nu.setCodebase( codeBase );
                  Applet NA = nu.getApplet(this);
                  escene = new block( this,this,this,this,block.APPLET,NA );

                  V_block.insertElementAt( escene, activeBlockIndex );
                  OK = true;
              }
          } else if (sceneSelected() >= 1) {
              // With a scene selected at index k, an empty text block and then the new scene are
              // both inserted at k, so the page reads new scene, empty text, selected scene.
              int index = lastSceneSelected;

              V_block.insertElementAt( new block( this, this,this,this, block.HTML, "" ), index );

              String appletCode = Nippe.getEmptyAppletCode( tipo_de_nippe, codeBase );
              Nippe nu = new Nippe( this,this, Nippe.code( tipo_de_nippe ), Nippe.archive( tipo_de_nippe ), appletCode, FDL.getDirectory() );
              nu.setCodebase( codeBase );
              Applet NA = nu.getApplet(this);
              escene = new block( this,this,this,this,block.APPLET,NA );

              V_block.insertElementAt( escene, index );
              OK = true;
          } else if (V_block!=null && V_block.size()==1) {
              block the_html = (block) V_block.elementAt( 0 );
              String obj = (String)the_html.getObject();
              int append_from = obj.toLowerCase().lastIndexOf( "</p" );
              if (append_from<0)  append_from = obj.toLowerCase().lastIndexOf( "</body" );
              if (append_from<0)  append_from = obj.length();
              String obj0 = obj.substring( 0, append_from );
              String obj1 = obj.substring( append_from );

              the_html.setObject( obj0 );
              V_block.addElement( new block( this, this,this,this, block.HTML, obj1 ));

              String appletCode = Nippe.getEmptyAppletCode( tipo_de_nippe, codeBase );
              Nippe nu = new Nippe( this,this, Nippe.code( tipo_de_nippe ), Nippe.archive( tipo_de_nippe ), appletCode, FDL.getDirectory() );
              nu.setCodebase( codeBase );
              Applet NA = nu.getApplet(this);
              escene = new block( this,this,this,this,block.APPLET,NA );

              V_block.insertElementAt( escene, 1 );
              OK = true;
          }
      }
      // pasteAppletCode reparses the page on its own; the reparse that follows also covers the
      // case without pasted code.
      if (OK) {
          if (pasteCopiedScene)   pasteAppletCode( escene );
          else if (buff!=null)  pasteAppletCode( escene, buff );
          loadHtml( true );
          refresh();
      }
    }


    /**
     * Returns the index of the first block reporting isActive, or -1; callers treat -1 as no
     * insertion point.
     */
    int getActiveIndex() {
        for ( int i = 0; i < V_block.size(); i++ ) {
            block BK = (block) V_block.elementAt(i);
            if (BK.isActive()) return i;
        }
        return -1;
    }


    /**
     * Scenes cannot look each other up or get audio through this context; both methods return
     * null.
     */
    public Applet getApplet( String appletName ) {
        return null;
    }

    public AudioClip getAudioClip( URL url ) {
        return null;
    }

    /**
     * Only the URL's path is handed to the toolkit, as a file name; for example
     * "file:/home/u/a.png" loads "/home/u/a.png".
     */
    public Image getImage( URL url ) {
        return Toolkit.getDefaultToolkit().getImage(url.getFile());
    }

    /**
     * Lists the applets started by the last refresh.
     */
    public Enumeration getApplets() {
        return V_applet.elements();
    }

    public void showDocument( URL url ) {
        try {
            // exec(String) splits the command on whitespace, so the helper and the URL arrive as
            // separate arguments.
            String command = "showLib" + File.separator + "winOpen" + " " + url.toExternalForm();
            Runtime.getRuntime().exec( command );
        } catch (Exception ex) {
        ex.printStackTrace();
        }
    }

    /**
     * The target frame name is ignored; the URL opens exactly as in the one-argument form.
     */
    public void showDocument( URL url, String target ) {
        showDocument( url );
    }

    public void showStatus( String status ) {
        lb_status.setText( status );
    }



    /**
     * This also stores the found index in lastSceneSelected, which insertScene reads right after
     * calling it. Returns the index of the first selected block, or -1.
     */
    private int sceneSelected() {
        for ( int index = 0; index < V_block.size(); index++ ) {
            block BK = (block) V_block.elementAt( index );
            if (BK.isSelected()) {
              lastSceneSelected = index;
              return lastSceneSelected;
            }
        }
        return -1;
    }
    /**
     * Same search as sceneSelected, but returns the block itself and leaves lastSceneSelected
     * unchanged.
     */
    private block selectedScene() {
        for ( int index = 0; index < V_block.size(); index++ ) {
            block BK = (block) V_block.elementAt( index );
            if (BK.isSelected()) return BK;
        }
        return null;
    }

    /**
     * Accepts names ending in .html, .htm or .applet in any letter case, and rejects null names.
     */
    public boolean accept( File dir, String name ) {
      return (name!=null &&
              (name.toLowerCase().endsWith( ".html" ) ||
               name.toLowerCase().endsWith( ".htm" )  ||
               name.toLowerCase().endsWith( ".applet" )  )
             );
    }


    public void run() {
    //loop for showing used memory in the status bar
    long total,free;
        try{
            while (true) {
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
                // Values are in kilobytes; for example total 65536 and free 40000 show "Memoria
                // usada: 25536 de 65536 kb.".
                total = Runtime.getRuntime().totalMemory() / 1024;
                free = Runtime.getRuntime().freeMemory() / 1024;
                showStatus("Memoria usada: "+(total-free)+" de "+total+" kb. "+
                           "Hay "+Thread.activeCount()+" hilos funcionando. ");
                Thread.sleep(1000);
            }
        }
        catch (InterruptedException e){}
    }

    public void windowClosing( WindowEvent e ) { tryClosing(); }

    /**
     * Acts only on the block that raised the event, with snapshots before and after, the same way
     * actionPerformed does.
     */
    public void keyPressed(KeyEvent ev) {
        addToUndo( toHtml() );
        int keyEv = ev.getKeyCode();
        boolean ctrl = ev.isControlDown();
        boolean alt = ev.isAltDown();
        for ( int i = 0; i < V_block.size(); i++ ) {
            block BK = (block) V_block.elementAt(i);
            if (ev.getSource() == BK) {
                switch (keyEv) {
                    // Delete removes the scene at i, merging its neighbouring text blocks.
                    case KeyEvent.VK_DELETE:
                        deleteAppletAt(i);
                        break;
                    default:
                        break;
                    // Ctrl+Alt+N launches winOpen with the current file; Ctrl+Alt+T shows the disk
                    // form of the page in a text window.
                    case KeyEvent.VK_N:
                        if (ctrl && alt) {
                            TestWith( "winOpen" );
                        }
                        break;
                    case KeyEvent.VK_T:
                        if (ctrl && alt) {
                            mjaText.showPlainTextFrame("Código HTML", "Cerrar", toDiskHtml(), 25, 100, false );
                        }
                        break;
                    // copy / paste
                    case KeyEvent.VK_C:
                        if (ctrl)   copyAppletCode( BK );
                        break;
                    // Ctrl+V replaces this block's code with the copied tag, then reparses and
                    // relays out the page.
                    case KeyEvent.VK_V:
                        if (ctrl) {
                            pasteAppletCode( BK );
                            loadHtml( true );
                            refresh();
                        }
                        break;
                    // Ctrl+X copies this block's tag, then deletes it, in that order, so the tag
                    // survives the deletion.
                    case KeyEvent.VK_X:
                        if (ctrl) {
                            copyAppletCode( BK );
                            deleteAppletAt(i);
                        }
                        break;
                }
            }
        }
        addToUndo( toHtml() );
        refreshEnablings();
    }
    public void keyReleased(KeyEvent ev) { }
    public void keyTyped(KeyEvent ev) { }

    /**
     * Focus changes close off text edits as undo steps and update which menu items are enabled.
     */
    public void focusGained(FocusEvent ev) {
        addToUndo( toHtml() );
        refreshEnablings();
    }
    public void focusLost(FocusEvent ev) {
        addToUndo( toHtml() );
        refreshEnablings();
    }

    /**
     * No streams are kept: both getters return null and setStream ignores its arguments.
     */
    public InputStream getStream(String key) {
        return null;
    }
    public Iterator getStreamKeys() {
        return null;
    }
    public void setStream(String key, InputStream stream) throws IOException {}


}
