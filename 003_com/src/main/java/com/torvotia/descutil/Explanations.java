package com.torvotia.descutil;

/** Short help texts of the scene editor, each in Spanish, English, Catalan, Basque and Galician. */
public class Explanations {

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

    public static final String[] Animation = t("Anima la escena", "Animates the scene", "Anima l'escena", "Eszena animatzen du", "Anima a escena");
}
