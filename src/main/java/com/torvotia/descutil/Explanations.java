/*
 * Holds tables of help texts, each row built by t() as a five-string array in a fixed language
 * order, so the row picks the item and the column picks the language. Code, Buttons, Panels, Edit
 * and Control are tables of such rows, while Animation is a single row. A text is read as
 * table[row][language], with column 0 Spanish, 1 English, 2 Catalan, 3 Basque and 4 Galician. For
 * example, Edit[3][1] is "Undoes the last change" and Code[2][4] is "Largo da escena". Every row
 * holds all five languages, so one column index works across all the tables.
 */
package com.torvotia.descutil;

/** Short help texts of the scene editor, each in Spanish, English, Catalan, Basque and Galician. */
public class Explanations {

    /**
     * Each call builds a new array with the arguments in the order given, so the parameter order
     * fixes the language columns: es at 0, en at 1, ca at 2, eu at 3 and gl at 4. Swapping two
     * arguments in any row would show that row's text under the wrong language.
     */
    private static String[] t(String es, String en, String ca, String eu, String gl) {
        return new String[] {es, en, ca, eu, gl};
    }

    /** The applet code window: name, codebase, width, height, codified, pop-up, button width and height, apply. */
    public static final String[][] Code = {
        t("Nombre de la escena", "Name of the scene", "Nom de l'escena", "Eszenaren izena", "Nome da escena"),
        t("Carpeta de las clases", "Folder of the classes", "Carpeta de les classes", "Klaseen karpeta", "Cartafol das clases"),
        t("Ancho de la escena", "Width of the scene", "Amplada de l'escena", "Eszenaren zabalera", "Largo da escena"),
        t("Alto de la escena", "Height of the scene", "Alçada de l'escena", "Eszenaren altuera", "Alto da escena"),
        t("Código con entidades HTML", "Code with HTML entities", "Codi amb entitats HTML", "Kodea HTML entitateekin", "Código con entidades HTML"),
        t("La escena se abre con un botón", "The scene opens from a button", "L'escena s'obre amb un botó", "Eszena botoi batekin irekitzen da", "A escena ábrese cun botón"),
        t("Ancho del botón", "Width of the button", "Amplada del botó", "Botoiaren zabalera", "Largo do botón"),
        t("Alto del botón", "Height of the button", "Alçada del botó", "Botoiaren altuera", "Alto do botón"),
        t("Aplica el código a la escena", "Applies the code to the scene", "Aplica el codi a l'escena", "Kodea eszenari aplikatzen dio", "Aplica o código á escena")};

    /** The four buttons of the scene, then the rows north and south and the widths west and east. */
    public static final String[][] Buttons = {
        t("Muestra el botón de créditos", "Shows the about button", "Mostra el botó de crèdits", "Kredituen botoia erakusten du", "Mostra o botón de créditos"),
        t("Muestra el botón de configuración", "Shows the config button", "Mostra el botó de configuració", "Konfigurazio botoia erakusten du", "Mostra o botón de configuración"),
        t("Muestra el botón de inicio", "Shows the init button", "Mostra el botó d'inici", "Hasiera botoia erakusten du", "Mostra o botón de inicio"),
        t("Muestra el botón de limpiar", "Shows the clear button", "Mostra el botó de netejar", "Garbitu botoia erakusten du", "Mostra o botón de limpar"),
        t("Filas de controles al norte", "Rows of controls to the north", "Files de controls al nord", "Kontrol errenkadak iparrean", "Filas de controis ao norte"),
        t("Filas de controles al sur", "Rows of controls to the south", "Files de controls al sud", "Kontrol errenkadak hegoan", "Filas de controis ao sur"),
        t("Ancho de la columna este", "Width of the east column", "Amplada de la columna est", "Ekialdeko zutabearen zabalera", "Largo da columna leste"),
        t("Ancho de la columna oeste", "Width of the west column", "Amplada de la columna oest", "Mendebaldeko zutabearen zabalera", "Largo da columna oeste")};

    /** The panels: buttons, spaces, controls, auxiliaries, graphics, 3D graphics, animation. */
    public static final String[][] Panels = {
        t("Botones y regiones", "Buttons and regions", "Botons i regions", "Botoiak eta eskualdeak", "Botóns e rexións"),
        t("Espacios de la escena", "Spaces of the scene", "Espais de l'escena", "Eszenaren espazioak", "Espazos da escena"),
        t("Controles de la escena", "Controls of the scene", "Controls de l'escena", "Eszenaren kontrolak", "Controis da escena"),
        t("Variables, funciones, algoritmos y eventos", "Variables, functions, algorithms and events", "Variables, funcions, algorismes i esdeveniments", "Aldagaiak, funtzioak, algoritmoak eta gertaerak", "Variables, funcións, algoritmos e eventos"),
        t("Gráficos 2D", "2D graphics", "Gràfics 2D", "2D grafikoak", "Gráficos 2D"),
        t("Gráficos 3D", "3D graphics", "Gràfics 3D", "3D grafikoak", "Gráficos 3D"),
        t("Animación de la escena", "Animation of the scene", "Animació de l'escena", "Eszenaren animazioa", "Animación da escena")};

    /** The language, the undo box, then the buttons original, undo, redo, new, applet, macro, help. */
    public static final String[][] Edit = {
        t("Idioma del editor y de la escena", "Language of the editor and the scene", "Idioma de l'editor i de l'escena", "Editorearen eta eszenaren hizkuntza", "Idioma do editor e da escena"),
        t("Guarda cada cambio para deshacerlo", "Keeps each change to undo it", "Guarda cada canvi per desfer-lo", "Aldaketa bakoitza gordetzen du desegiteko", "Garda cada cambio para desfacelo"),
        t("Vuelve a la configuración inicial", "Back to the first configuration", "Torna a la configuració inicial", "Hasierako konfiguraziora itzultzen da", "Volve á configuración inicial"),
        t("Deshace el último cambio", "Undoes the last change", "Desfà l'últim canvi", "Azken aldaketa desegiten du", "Desfai o último cambio"),
        t("Rehace el cambio deshecho", "Redoes the change undone", "Refà el canvi desfet", "Desegindako aldaketa berregiten du", "Refai o cambio desfeito"),
        t("Una configuración nueva", "A new configuration", "Una configuració nova", "Konfigurazio berria", "Unha configuración nova"),
        t("Muestra el código del applet", "Shows the applet's code", "Mostra el codi de l'applet", "Appletaren kodea erakusten du", "Mostra o código do applet"),
        t("Muestra la escena como macro", "Shows the scene as a macro", "Mostra l'escena com a macro", "Eszena makro gisa erakusten du", "Mostra a escena como macro"),
        t("Pulse luego lo que quiere que se explique", "Then click what you want explained", "Premeu després el que voleu que s'expliqui", "Ondoren sakatu azaldu nahi duzuna", "Prema despois o que quere que se explique")};

    /** The fields of a control, in the order of controlConfig's fields. */
    public static final String[][] Control = {
        t("Identificador del control, su variable", "Identifier of the control, its variable", "Identificador del control, la seva variable", "Kontrolaren identifikatzailea, bere aldagaia", "Identificador do control, a súa variable"),
        t("Tipo: numérico, gráfico, texto, audio o vídeo", "Type: numeric, graphic, text, audio or video", "Tipus: numèric, gràfic, text, àudio o vídeo", "Mota: zenbakizkoa, grafikoa, testua, audioa edo bideoa", "Tipo: numérico, gráfico, texto, audio ou vídeo"),
        t("Aspecto del control numérico: pulsador, campo de texto, menú, barra o botón", "Look of a numeric control: spinner, text field, menu, scrollbar or button", "Aspecte del control numèric: polsador, camp de text, menú, barra o botó", "Zenbakizko kontrolaren itxura: sakagailua, testu-eremua, menua, barra edo botoia", "Aspecto do control numérico: pulsador, campo de texto, menú, barra ou botón"),
        t("El campo acepta cualquier texto, no solo números", "The field takes any text, not only numbers", "El camp accepta qualsevol text, no només nombres", "Eremuak edozein testu onartzen du, ez zenbakiak soilik", "O campo acepta calquera texto, non só números"),
        t("Región donde se coloca: norte, sur, este, oeste, interior o escenario", "Region where it goes: north, south, east, west, interior or scenario", "Regió on es col·loca: nord, sud, est, oest, interior o escenari", "Non kokatzen den: iparra, hegoa, ekialdea, mendebaldea, barrua edo eszenatokia", "Rexión onde se coloca: norte, sur, leste, oeste, interior ou escenario"),
        t("Espacio al que pertenece el control", "Space the control belongs to", "Espai al qual pertany el control", "Kontrola zein espaziotakoa den", "Espazo ao que pertence o control"),
        t("Color del borde del control gráfico", "Border colour of the graphic control", "Color de la vora del control gràfic", "Kontrol grafikoaren ertzaren kolorea", "Cor do bordo do control gráfico"),
        t("Color del interior del control gráfico", "Inside colour of the graphic control", "Color de l'interior del control gràfic", "Kontrol grafikoaren barneko kolorea", "Cor do interior do control gráfico"),
        t("Radio del control gráfico en píxeles", "Radius of the graphic control in pixels", "Radi del control gràfic en píxels", "Kontrol grafikoaren erradioa pixeletan", "Raio do control gráfico en píxeles"),
        t("Nombre que se muestra junto al control", "Name shown beside the control", "Nom que es mostra al costat del control", "Kontrolaren ondoan erakusten den izena", "Nome que se mostra xunto ao control"),
        t("Posición: (x,y) de un control gráfico, [x,y,ancho,alto] en el interior", "Position: (x,y) of a graphic control, [x,y,width,height] inside a space", "Posició: (x,y) d'un control gràfic, [x,y,amplada,alçada] a l'interior", "Kokapena: kontrol grafikoaren (x,y), [x,y,zabalera,altuera] barruan", "Posición: (x,y) dun control gráfico, [x,y,largo,alto] no interior"),
        t("Valor inicial del control", "Initial value of the control", "Valor inicial del control", "Kontrolaren hasierako balioa", "Valor inicial do control"),
        t("Curva o región donde debe quedar el control gráfico", "Curve or region the graphic control must stay on", "Corba o regió on ha de quedar el control gràfic", "Kontrol grafikoak egon behar duen kurba edo eskualdea", "Curva ou rexión onde debe quedar o control gráfico"),
        t("Texto del control; las [expresiones] entre corchetes muestran su valor", "Text of the control; [expressions] in brackets show their value", "Text del control; les [expressions] entre claudàtors mostren el seu valor", "Kontrolaren testua; kortxete arteko [adierazpenek] beren balioa erakusten dute", "Texto do control; as [expresións] entre corchetes mostran o seu valor"),
        t("El texto muestra botones de edición", "The text shows editing buttons", "El text mostra botons d'edició", "Testuak edizio-botoiak erakusten ditu", "O texto mostra botóns de edición"),
        t("Solución del ejercicio de texto, guardada codificada", "Solution of the text exercise, kept encoded", "Solució de l'exercici de text, desada codificada", "Testu-ariketaren soluzioa, kodetuta gordea", "Solución do exercicio de texto, gardada codificada"),
        t("Cuánto cambia el valor en cada paso", "How much the value changes at each step", "Quant canvia el valor a cada pas", "Balioa urrats bakoitzean zenbat aldatzen den", "Canto cambia o valor en cada paso"),
        t("Valor mínimo; vacío es sin límite", "Least value; empty for no limit", "Valor mínim; buit és sense límit", "Balio minimoa; hutsik, mugarik gabe", "Valor mínimo; baleiro é sen límite"),
        t("Valor máximo; vacío es sin límite", "Greatest value; empty for no limit", "Valor màxim; buit és sense límit", "Balio maximoa; hutsik, mugarik gabe", "Valor máximo; baleiro é sen límite"),
        t("El valor solo toma múltiplos del incremento", "The value takes only multiples of the increment", "El valor només pren múltiples de l'increment", "Balioak gehikuntzaren multiploak soilik hartzen ditu", "O valor só toma múltiplos do incremento"),
        t("Decimales con que se muestra el valor", "Decimals the value is shown with", "Decimals amb què es mostra el valor", "Balioa erakusteko hamartarrak", "Decimais cos que se mostra o valor"),
        t("Muestra siempre todos los decimales", "Always shows all the decimals", "Mostra sempre tots els decimals", "Hamartar guztiak erakusten ditu beti", "Mostra sempre todos os decimais"),
        t("Condición para mostrar el valor en notación exponencial", "Condition to show the value in exponential notation", "Condició per mostrar el valor en notació exponencial", "Balioa idazkera esponentzialean erakusteko baldintza", "Condición para mostrar o valor en notación exponencial"),
        t("El control se ve", "The control can be seen", "El control es veu", "Kontrola ikusten da", "O control vese"),
        t("Color del rastro que deja el control gráfico al moverse", "Colour of the trace the graphic control leaves as it moves", "Color del rastre que deixa el control gràfic en moure's", "Kontrol grafikoak mugitzean uzten duen arrastoaren kolorea", "Cor do rastro que deixa o control gráfico ao moverse"),
        t("Color del texto del control", "Colour of the control's text", "Color del text del control", "Kontrolaren testuaren kolorea", "Cor do texto do control"),
        t("Color del fondo del control", "Background colour of the control", "Color del fons del control", "Kontrolaren atzealdearen kolorea", "Cor do fondo do control"),
        t("Letra en negrita", "Bold letters", "Lletra en negreta", "Letra lodia", "Letra en negriña"),
        t("Letra cursiva", "Italic letters", "Lletra cursiva", "Letra etzana", "Letra cursiva"),
        t("Letra subrayada", "Underlined letters", "Lletra subratllada", "Letra azpimarratua", "Letra subliñada"),
        t("Tamaño de la letra", "Size of the letters", "Mida de la lletra", "Letraren tamaina", "Tamaño da letra"),
        t("Se dibuja el fondo del botón", "The button's background is drawn", "Es dibuixa el fons del botó", "Botoiaren atzealdea marrazten da", "Debúxase o fondo do botón"),
        t("Archivo de imagen del botón o del control gráfico", "Image file of the button or the graphic control", "Fitxer d'imatge del botó o del control gràfic", "Botoiaren edo kontrol grafikoaren irudi-fitxategia", "Ficheiro de imaxe do botón ou do control gráfico"),
        t("Opciones del menú, separadas por comas", "Options of the menu, separated by commas", "Opcions del menú, separades per comes", "Menuaren aukerak, komaz bereizita", "Opcións do menú, separadas por comas"),
        t("Acción que se ejecuta al cambiar el control", "Action run when the control changes", "Acció que s'executa en canviar el control", "Kontrola aldatzean exekutatzen den ekintza", "Acción que se executa ao cambiar o control"),
        t("Parámetro de la acción", "Parameter of the action", "Paràmetre de l'acció", "Ekintzaren parametroa", "Parámetro da acción"),
        t("Condición para que el control se vea", "Condition for the control to be seen", "Condició perquè el control es vegi", "Kontrola ikusteko baldintza", "Condición para que o control se vexa"),
        t("Condición para que el control responda", "Condition for the control to respond", "Condició perquè el control respongui", "Kontrolak erantzuteko baldintza", "Condición para que o control responda"),
        t("El control cuenta en la evaluación", "The control counts in the evaluation", "El control compta a l'avaluació", "Kontrolak ebaluazioan kontatzen du", "O control conta na avaliación"),
        t("Respuesta correcta, guardada codificada", "Right answer, kept encoded", "Resposta correcta, desada codificada", "Erantzun zuzena, kodetuta gordea", "Resposta correcta, gardada codificada"),
        t("Peso del control en la nota", "Weight of the control in the score", "Pes del control a la nota", "Kontrolaren pisua notan", "Peso do control na nota"),
        t("Texto que aparece al pasar el ratón", "Text shown when the mouse passes over", "Text que apareix en passar el ratolí", "Sagua gainetik pasatzean agertzen den testua", "Texto que aparece ao pasar o rato"),
        t("Explicación que muestra el control", "Explanation the control shows", "Explicació que mostra el control", "Kontrolak erakusten duen azalpena", "Explicación que mostra o control"),
        t("Dónde aparece el mensaje de la acción", "Where the action's message appears", "On apareix el missatge de l'acció", "Ekintzaren mezua non agertzen den", "Onde aparece a mensaxe da acción"),
        t("Archivo de audio o vídeo", "Audio or video file", "Fitxer d'àudio o vídeo", "Audio- edo bideo-fitxategia", "Ficheiro de audio ou vídeo"),
        t("Identificador interno del control", "Inner identifier of the control", "Identificador intern del control", "Kontrolaren barne-identifikatzailea", "Identificador interno do control")};

    /**
     * A single row rather than a table, so only the language column is needed: Animation[1] is
     * "Animates the scene" and Animation[3] is "Eszena animatzen du".
     */
    public static final String[] Animation = t("Anima la escena", "Animates the scene", "Anima l'escena", "Eszena animatzen du", "Anima a escena");
}
