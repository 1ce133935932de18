package common;

import java.applet.Applet;

import org.sydavio.matem.Attribute;
import org.sydavio.matem.Communicator;

/**
 * Contract for driving a Descartes scene. Spaces, controls, auxiliary sounds, 2D graphs and 3D
 * graphs each get the same operations: remove all, add, replace by name, get by name and delete by
 * name. Every element travels as an XML string. The animation has its own get, set and remove. The
 * last four methods form the channel used with Communicator objects.
 */
public interface DescartesInterface {

	/**
	 * Returns the Applet behind this implementation.
	 */
	public Applet  getApplet();
	/**
	 * Muestra "about"
	 */
	public void about();

	/**
	 * Limpia la descartes
	 */
	public void clear();

	/**
	 * Pregunta a Descartes por su evaluación
	 */
	public String getEvaluation();

	/**
	 * Pregunta a Descartes por su estado
	 */
	public String dump();

	/**
	 * Define el estado de Descartes, antes de mandar el undump los parametros son asignados
	 * 
	 * @param str String con el estado serializado
	 */
	public void undump(String str);

	/**
	 * Muestra la solución a la acción pedagógica
	 */
	public void showSolution();

	/**
	 * Muestra la solución a la acción pedagógica si hay una
	 */
	public void showAnswer();

	/**
	 * Evalua una expresion en Descartes
	 * 
	 * @param exp Expresion usando el lenguaje de Descartes
	 * @return Resultado de la cadena evaluada
	 * @throws Exception
	 */
	public String Evaluate(String exp) throws Exception;

	/**
	 * Refresca los observadores de la descartes
	 */
	public void refresh();

	/**
	 * Regresa a la Descartes al estando original
	 */
	public void original();

	/**
	 * Activa o desactiva la ejecución de la animación
	 */
	public void toggleAnimation();

	/**
	 * Inicia la ejecución de la animación si hay una
	 */
	public void initAnimation();

	/**
	 * Ejecuta el editor si esta disponible
	 */
	public void edit();

	/**
	 * Define las opciones en los botones
	 * 
	 * @param f Propiedades de los botones
	 */
	public void setButtons(String f);

	/**
	 * Define un espacio con el codigo recibido
	 * 
	 * @param str String con la especificación XML del espacio (ver Space)
	 */
	public void setSpace(String str);//create

	/**
	 * Elimina todos los espacios
	 */
	public void removeSpaces();

	/**
	 * Agrega un espacio con el codigo recibido
	 * 
	 * @param str String con la especificación XML del espacio (ver Space)
	 */
	public void addSpace(String str);

	/**
	 * Reemplaza un espacio con el codigo recibido
	 * 
	 * @param name Nombre del espacio a remplazar
	 * @param str String con la especificación XML del nuevo espacio
	 */
	public void replaceSpace(String name, String str);

	/**
	 * Regresa un espcaio con el nombre recibido
	 * 
	 * @param name Nombre del espacio a remplazar
	 * @return String con la spcificación XML del espacio solicitado
	 */
	public String getSpace(String name);//read

	/**
	 * Elimina un espacios con el nombre recibido
	 * 
	 * @param name Nombre del espacio a remplazar
	 */
	public void deleteSpace(String name);//delete

	/**
	 * Elimina todos los controles
	 */
	public void removeControls();

	/**
	 * Agrega un control con el codigo recibido
	 * 
	 * @param str String con la especificación XML del control (ver Control)
	 */
	public void addControl(String str);

	/**
	 * Follows the pattern of replaceSpace. name selects the control to replace, and str holds the
	 * XML specification of the new one (see Control).
	 */
	public void replaceControl(String name, String str);

	/**
	 * Returns the XML specification of the control with the given name, following the pattern of
	 * getSpace.
	 */
	public String getControl(String name);

	/**
	 * Deletes the control with the given name, following the pattern of deleteSpace.
	 */
	public void deleteControl(String name);

	/**
	 * Elimina los sonidos auxiliares
	 */
	public void removeAux();

	/**
	 * Agrega un sonido auxiliar
	 * 
	 * @param str String con la especificación XML del sonido auxiliar (ver Aux)
	 */
	public void addAux(String str);

	/**
	 * Reemplaza un sonido auxiliar
	 * 
	 * @param name Nombre del sonido auxiliar a reemplazar
	 * @param str String con la especificación XML del nuevo sonido auxiliar
	 */
	public void replaceAux(String name, String str);

	/**
	 * Regresa el codigo XML de un sonido auxiliar
	 * 
	 * @param name Nombre del Sonido Auxiliar a leer
	 * @return String con el codigo del sonido auxiliar (ver Aux)
	 */
	public String getAux(String name);

	/**
	 * Elimina el sonido auxiliar solicitado
	 * 
	 * @param name Nombre del Sonido Auxiliar a elimianr
	 */
	public void deleteAux(String name);

	/**
	 * Elimina todas las gráficas en la descartes
	 */
	public void removeGraphs();

	/**
	 * Agrega una gráfica utilizando el String recibido como parametro
	 * 
	 * @param str String con la especificación XML de la gráfica (ver Plot2D)
	 */
	public void addGraph(String str);

	/**
	 * Reemplaza una gráfica 2D por otra indicada en el String recibido como parametro
	 * 
	 * @param name Nombre de la gráfica a reemplazar
	 * @param str String con la especificación XML de la nueva gráfica (ver Plot2D)
	 */
	public void replaceGraph(String name, String str);

	/**
	 * Regresa una gráfica 2D en formato XML
	 * 
	 * @param name Nombre de la gráfica a leer
	 * @return String con la especificación XML de la gráfica (ver Plot2D)
	 */
	public String getGraph(String name);

	/**
	 * Elimina una gráfica 2D
	 * 
	 * @param name Nombre de la gráfica a eliminar
	 */
	public void deleteGraph(String name);

	/**
	 * Removes all 3D graphs. This is the 3D counterpart of removeGraphs.
	 */
	public void remove3DGraphs();

	/**
	 * Agrega una nueva gráfica 3D a la Descartes, debe estar en la codificación XML en el String enviado como parametro
	 * 
	 * @param str String con la propiedades de la gráfica 3D (ver Plot3D)
	 */

	public void add3DGraph(String str);

	/**
	 * Reemplaza la gráfica 3D indicada por otra nueva
	 * 
	 * @param name Nombre de la gráfica a reemplazar
	 * @param str String con las nuevas propiedades de la gráfica (ver Plot3D)
	 */
	public void replace3DGraph(String name, String str);

	/**
	 * Regresa una gráfica 3D en formato XML
	 * 
	 * @param name Nombre de la gráfica a leer
	 * @return String con la especificación 
	 */
	public String get3DGraph(String name);

	/**
	 * Elimina una gráfica 3D
	 * 
	 * @param name Nombre de la gráfica a eliminar
	 */
	public void delete3DGraph(String name);

	/**
	 * Elimina la animación
	 */
	public void removeAnimation();

	/**
	 * Lee la animación actual
	 * 
	 * @return String con el código de la animación (ver Thumb)
	 */
	public String getAnimation();

	/**
	 * Cambia la animación actual a la determinada por el String recibido
	 * 
	 * @param str String con el código de la nueva animación (ver Thumb)
	 */
	public void setAnimation(String str);

	/**
	 * Regresa el código interno de la descartes (al estilo W3Schools)
	 * 
	 * @return String con el contenido de la propiedad _code
	 */
	public String getCode();

	/**
	 * Regresa el código interno de la descartes (al estilo W3Schools)
	 * 
	 * @return String con el contenido de la propiedad _code
	 */
	public String getHTMLEncodedCode();

	/**
	 * Establece si se regresa el codigo con formato 2.0
	 * 
	 * @param yesNo booleano para definir si se regresa el código en formato 2.0 o no
	 */
	public void setDescartesWeb2_0(boolean yesNo);

	/**
	 * Regresa una colección de pares para poder modificarse lo que se actualiza por el evento RefreshObservers() 
	 * 
	 * @return Cadenas con el estado para actuaizar la Descartes
	 */

	public Attribute[] getState();

	/**
	 * Debe de modificar los valores internos de los componentes de Descartes PRECAUCION!!
	 * 
	 * @param elem Elemento para hacer un cambio
	 */
	public void changed(Communicator elem); //for communication

	/**
	 * Agrega un elemento al comunicador
	 * 
	 * @param elem Elemento para ser agregado en la colección de elemnetos a notificar
	 */
	public void addCommunicator(Communicator elem);

	/**
	 * Notifica a todos los elementos de un cambio en el estado
	 */
	public void sendChanges(); //for communications

}
