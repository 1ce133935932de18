/*
 * Holds the program's words in five languages as one text table. A static initializer parses the
 * table into a map from an integer key to an array of words, and word looks a word up by key and
 * language index. The order of the columns in each row is the language index that callers pass,
 * and the row with key 0 holds the languages' own names. ctrlix and msglocs are lists of keys into
 * this same table, so their order decides which row each position means. word is package-private,
 * so only classes in this package call it.
 */
package com.torvotia.lang;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * The words of the program: one line per translator key, in the five languages the editor
 * offers, Spanish first, then English, Catalan, Basque and Galician.
 */
public class data {

    /** Control types, in the order of controlConfig's types. */
    public static final int[] ctrlix = {96, 97, 98, 325, 326};

    /** Where a message is shown. */
    public static final int[] msglocs = {263, 264, 265, 266, 267};

    /**
     * Each row is key|w0|w1|w2|w3|w4 and ends in a newline. The key must parse as an int, and the
     * words follow the column order of the key-0 row. Rows need not be sorted (124 comes after
     * 326) because lookup goes through a hash map. If a key appeared in two rows, only the later
     * row's words would survive, since put replaces the earlier value. A word cannot contain '|'
     * or a newline, because both are separators. Different keys may hold the same words: 63 and 98
     * are both texto in Spanish, and 68 and 258 are both imagen.
     */
    private static final String table =
        "0|español|english|català|euskara|galego\n" +
        "4|si|yes|sí|bai|si\n" +
        "18|escala|scale|escala|eskala|escala\n" +
        "19|Copie este código en la página HTML|Copy this code into the HTML page|Copieu aquest codi a la pàgina HTML|Kopiatu kode hau HTML orrian|Copie este código na páxina HTML\n" +
        "20|nombre|name|nom|izena|nome\n" +
        "22|visible|visible|visible|ikusgai|visible\n" +
        "23|rastro|trace|rastre|arrastoa|rastro\n" +
        "24|Tipos de control: numérico, gráfico, texto, audio y vídeo|Control types: numeric, graphic, text, audio and video|Tipus de control: numèric, gràfic, text, àudio i vídeo|Kontrol motak: zenbakizkoa, grafikoa, testua, audioa eta bideoa|Tipos de control: numérico, gráfico, texto, audio e vídeo\n" +
        "25|dibujar_fondo|draw_background|dibuixar_fons|atzealdea_marraztu|debuxar_fondo\n" +
        "26|color|color|color|kolorea|cor\n" +
        "27|parámetro|parameter|paràmetre|parametroa|parámetro\n" +
        "29|tamaño|size|mida|tamaina|tamaño\n" +
        "30|decimales|decimals|decimals|hamartarrak|decimais\n" +
        "36|créditos|about|crèdits|kredituak|créditos\n" +
        "37|config|config|config|konfig|config\n" +
        "38|inicio|init|inici|hasiera|inicio\n" +
        "39|limpiar|clear|netejar|garbitu|limpar\n" +
        "40|incremento|increment|increment|gehikuntza|incremento\n" +
        "41|mínimo|min|mínim|minimoa|mínimo\n" +
        "42|máximo|max|màxim|maximoa|máximo\n" +
        "43|relleno|fill|emplenament|betegarria|recheo\n" +
        "46|flecha|arrow|fletxa|gezia|frecha\n" +
        "49|región|region|regió|eskualdea|rexión\n" +
        "50|norte|north|nord|iparra|norte\n" +
        "51|sur|south|sud|hegoa|sur\n" +
        "52|este|east|est|ekialdea|leste\n" +
        "53|oeste|west|oest|mendebaldea|oeste\n" +
        "54|especial|special|especial|berezia|especial\n" +
        "55|expresión|expression|expressió|adierazpena|expresión\n" +
        "56|tipo|type|tipus|mota|tipo\n" +
        "58|restricción|constraint|restricció|murriztapena|restrición\n" +
        "60|valor|value|valor|balioa|valor\n" +
        "61|ecuación|equation|equació|ekuazioa|ecuación\n" +
        "62|curva|curve|corba|kurba|curva\n" +
        "63|texto|text|text|testua|texto\n" +
        "64|punto|point|punt|puntua|punto\n" +
        "65|segmento|segment|segment|zuzenkia|segmento\n" +
        "66|arco|arc|arc|arkua|arco\n" +
        "67|polígono|polygon|polígon|poligonoa|polígono\n" +
        "68|imagen|image|imatge|irudia|imaxe\n" +
        "71|Espacios|Spaces|Espais|Espazioak|Espazos\n" +
        "72|Ox|Ox|Ox|Ox|Ox\n" +
        "73|Oy|Oy|Oy|Oy|Oy\n" +
        "74|Controles|Controls|Controls|Kontrolak|Controis\n" +
        "75|Auxiliares|Auxiliaries|Auxiliars|Laguntzaileak|Auxiliares\n" +
        "76|Gráficos|Graphics|Gràfics|Grafikoak|Gráficos\n" +
        "77|botones|buttons|botons|botoiak|botóns\n" +
        "78|animación|animation|animació|animazioa|animación\n" +
        "79|constante|constant|constant|konstantea|constante\n" +
        "80|original|original|original|jatorrizkoa|orixinal\n" +
        "81|nuevo|new|nou|berria|novo\n" +
        "82|aplicar|apply|aplicar|aplikatu|aplicar\n" +
        "83|cerrar|close|tancar|itxi|pechar\n" +
        "84|eliminar|delete|eliminar|ezabatu|eliminar\n" +
        "85|aceptar|ok|acceptar|ados|aceptar\n" +
        "92|Elija el tipo del elemento|Choose the type of the element|Trieu el tipus de l'element|Aukeratu elementuaren mota|Escolla o tipo do elemento\n" +
        "93|fuente|font|font|letra-tipoa|fonte\n" +
        "94|deshacer|undo|desfer|desegin|desfacer\n" +
        "95|rehacer|redo|refer|berregin|refacer\n" +
        "96|numérico|numeric|numèric|zenbakizkoa|numérico\n" +
        "97|gráfico|graphic|gràfic|grafikoa|gráfico\n" +
        "98|texto|text|text|testua|texto\n" +
        "100|abrir_escena|open_scene|obrir_escena|eszena_ireki|abrir_escena\n" +
        "104|variable|variable|variable|aldagaia|variable\n" +
        "105|función|function|funció|funtzioa|función\n" +
        "106|algoritmo|algorithm|algorisme|algoritmoa|algoritmo\n" +
        "107|vector|vector|vector|bektorea|vector\n" +
        "108|Escala|Scale|Escala|Eskala|Escala\n" +
        "109|dibujar-si|drawif|dibuixar-si|marraztu-baldin|debuxar-se\n" +
        "116|exponencial-si|exponential-if|exponencial-si|esponentziala-baldin|exponencial-se\n" +
        "123|una-sola-vez|once|una-vegada|behin|unha-vez\n" +
        "127|color-interior|inside-color|color-interior|barne-kolorea|cor-interior\n" +
        "129|applet|applet|applet|applet|applet\n" +
        "131|La escena se anima al empezar|The scene is animated when it starts|L'escena s'anima en començar|Eszena hastean animatzen da|A escena anímase ao comezar\n" +
        "132|mensaje|message|missatge|mezua|mensaxe\n" +
        "137|eventos|events|esdeveniments|gertaerak|eventos\n" +
        "138|espacio|space|espai|espazioa|espazo\n" +
        "162|macro|macro|macro|makroa|macro\n" +
        "163|id|id|id|id|id\n" +
        "181|archivo|file|fitxer|fitxategia|ficheiro\n" +
        "183|macro|macro|macro|makroa|macro\n" +
        "184|tipo_de_macro|macro_type|tipus_de_macro|makro_mota|tipo_de_macro\n" +
        "185|Guarde este texto como macro g2d|Save this text as a g2d macro|Deseu aquest text com a macro g2d|Gorde testu hau g2d makro gisa|Garde este texto como macro g2d\n" +
        "186|codificado|codified|codificat|kodetua|codificado\n" +
        "187|filas_norte|rows_north|files_nord|iparreko_errenkadak|filas_norte\n" +
        "188|filas_sur|rows_south|files_sud|hegoko_errenkadak|filas_sur\n" +
        "189|ancho_este|width_east|amplada_est|ekialdeko_zabalera|ancho_leste\n" +
        "190|ancho_oeste|width_west|amplada_oest|mendebaldeko_zabalera|ancho_oeste\n" +
        "192|fijo|fixed|fix|finkoa|fixo\n" +
        "193|emergente|popup|emergent|gainerakorra|emerxente\n" +
        "195|calcular|calculate|calcular|kalkulatu|calcular\n" +
        "197|explicación|explanation|explicació|azalpena|explicación\n" +
        "198|ayuda|help|ajuda|laguntza|axuda\n" +
        "200|tooltip|tooltip|tooltip|argibidea|tooltip\n" +
        "201|Ayuda|Help|Ajuda|Laguntza|Axuda\n" +
        "202|discreto|discrete|discret|diskretua|discreto\n" +
        "203|interfaz|gui|interfície|interfazea|interface\n" +
        "204|pulsador|spinner|polsador|sakagailua|pulsador\n" +
        "205|campo_de_texto|textfield|camp_de_text|testu_eremua|campo_de_texto\n" +
        "206|menú|menu|menú|menua|menú\n" +
        "207|barra|scrollbar|barra_de_desplaçament|korritze_barra|barra_de_desprazamento\n" +
        "208|opciones|options|opcions|aukerak|opcións\n" +
        "209|interior|interior|interior|barnealdea|interior\n" +
        "211|acción|action|acció|ekintza|acción\n" +
        "212|evento|event|esdeveniment|gertaera|evento\n" +
        "213|iniciar|initialize|iniciar|hasieratu|iniciar\n" +
        "215|botón|button|botó|botoia|botón\n" +
        "219|abrir_url|open_url|obrir_url|url_ireki|abrir_url\n" +
        "220|unidad|unit|unitat|unitatea|unidade\n" +
        "221|curso|course|curs|ikastaroa|curso\n" +
        "235|negrita|bold|negreta|lodia|negriña\n" +
        "236|cursiva|italic|cursiva|etzana|cursiva\n" +
        "237|subrayada|underline|subratllat|azpimarratua|subliñado\n" +
        "258|imagen|image|imatge|irudia|imaxe\n" +
        "262|posición_del_mensaje|message_position|posició_del_missatge|mezuaren_kokapena|posición_da_mensaxe\n" +
        "263|centro|center|centre|erdia|centro\n" +
        "264|arriba|top|dalt|goian|arriba\n" +
        "265|abajo|bottom|baix|behean|abaixo\n" +
        "266|izquierda|left|esquerra|ezkerra|esquerda\n" +
        "267|derecha|right|dreta|eskuina|dereita\n" +
        "273|animar|animate|animar|animatu|animar\n" +
        "276|activo-si|active-if|actiu-si|aktibo-baldin|activo-se\n" +
        "292|tamaño_fuente|font_size|mida_lletra|letra_tamaina|tamaño_fonte\n" +
        "293|SansSerif|SansSerif|SansSerif|SansSerif|SansSerif\n" +
        "294|Serif|Serif|Serif|Serif|Serif\n" +
        "295|Monospaced|Monospaced|Monospaced|Monospaced|Monospaced\n" +
        "311|escenario|scenario|escenari|eszenatokia|escenario\n" +
        "312|cID|cID|cID|cID|cID\n" +
        "313|matriz|matrix|matriu|matrizea|matriz\n" +
        "316|solo_texto|only_text|només_text|testua_soilik|só_texto\n" +
        "317|evaluar|evaluate|avaluar|ebaluatu|avaliar\n" +
        "318|respuesta|answer|resposta|erantzuna|resposta\n" +
        "319|peso|weight|pes|pisua|peso\n" +
        "325|audio|audio|àudio|audioa|audio\n" +
        "326|vídeo|video|vídeo|bideoa|vídeo\n" +
        "124|siempre|always|sempre|beti|sempre\n" +
        "400|x|x|x|x|x\n" +
        "401|y|y|y|y|y\n" +
        "402|ancho|width|amplada|zabalera|largo\n" +
        "403|alto|height|alçada|altuera|alto\n" +
        "404|O.x|O.x|O.x|O.x|O.x\n" +
        "405|O.y|O.y|O.y|O.y|O.y\n" +
        "406|despliegue_imagen|image_display|desplegament_imatge|irudiaren_hedapena|despregue_imaxe\n" +
        "407|fondo|background|fons|atzealdea|fondo\n" +
        "408|red|net|xarxa|sarea|rede\n" +
        "409|red10|net10|xarxa10|sarea10|rede10\n" +
        "410|ejes|axes|eixos|ardatzak|eixos\n" +
        "411|color_texto|text_color|color_text|testuaren_kolorea|cor_texto\n" +
        "412|números|numbers|nombres|zenbakiak|números\n" +
        "413|eje-x|x-axis|eix-x|x-ardatza|eixo-x\n" +
        "414|eje-y|y-axis|eix-y|y-ardatza|eixo-y\n" +
        "415|sensible|sensitive|sensible|sentikorra|sensible\n" +
        "416|R3|R3|R3|R3|R3\n" +
        "417|rot.z|rot.z|rot.z|rot.z|rot.z\n" +
        "418|rot.y|rot.y|rot.y|rot.y|rot.y\n" +
        "422|editable|editable|editable|editagarria|editable\n" +
        "423|filas|rows|files|errenkadak|filas\n" +
        "424|columnas|columns|columnes|zutabeak|columnas\n" +
        "425|hacer|do|fer|egin|facer\n" +
        "426|mientras|while|mentre|bitartean|mentres\n" +
        "427|condición|condition|condició|baldintza|condición\n" +
        "428|sucesión|sequence|successió|segida|sucesión\n" +
        "429|retardo|delay|retard|atzerapena|atraso\n" +
        "430|bucle|loop|bucle|begizta|bucle\n" +
        "431|auto|auto|auto|auto|auto\n" +
        "432|familia|family|família|familia|familia\n" +
        "433|intervalo|interval|interval|tartea|intervalo\n" +
        "434|pasos|steps|passos|urratsak|pasos\n" +
        "435|familia_intervalo|family_interval|família_interval|familia_tartea|familia_intervalo\n" +
        "436|familia_pasos|family_steps|família_passos|familia_urratsak|familia_pasos\n" +
        "438|frecuencia|frequency|freqüència|maiztasuna|frecuencia\n" +
        "439|borde_texto|text_border|vora_text|testu_ertza|bordo_texto\n" +
        "440|punta|spear|punta|punta|punta\n" +
        "441|coord_abs|abs_coord|coord_abs|koord_abs|coord_abs\n" +
        "443|color_reverso|backcolor|color_revers|atzeko_kolorea|cor_reverso\n" +
        "444|Nu|Nu|Nu|Nu|Nu\n" +
        "445|Nv|Nv|Nv|Nv|Nv\n" +
        "446|superficie|surface|superfície|gainazala|superficie\n" +
        "447|página|page|pàgina|orria|páxina\n";

    /**
     * Maps an Integer key to that row's String[] of words. It is filled once by the static block
     * below when the class initialises, and word only reads it afterwards.
     */
    private static final Hashtable words = new Hashtable();

    static {
        // With "\n" as its only delimiter, StringTokenizer skips empty tokens, so the table's
        // final newline yields no empty row.
        StringTokenizer lines = new StringTokenizer(table, "\n");
        while (lines.hasMoreTokens()) {
            // split takes a regular expression, which is why the pipe is escaped. It drops
            // trailing empty strings, so a row whose last words were empty would give a shorter
            // array, and word would then throw ArrayIndexOutOfBoundsException for those languages.
            // Example: "72|Ox|Ox|Ox|Ox|Ox" splits into six entries with w[0] = "72".
            String[] w = lines.nextToken().split("\\|");
            // Leaves out the key column, so six fields give five words and index i of l is
            // language i.
            String[] l = new String[w.length - 1];
            // Copies fields 1 to the end into l, keeping their order.
            System.arraycopy(w, 1, l, 0, l.length);
            // Integer.valueOf throws NumberFormatException on a key that is not numeric. During
            // static initialisation that makes the class fail to load with
            // ExceptionInInitializerError. Example: the row "4|si|yes|sí|bai|si" stores key 4 with
            // {"si", "yes", "sí", "bai", "si"}.
            words.put(Integer.valueOf(w[0]), l);
        }
    }

    /** The word for key in language lang, or null for an unknown key. */
    static String word(int key, int lang) {
        // The cast holds because the static block stores only String[] values.
        String[] l = (String[])words.get(Integer.valueOf(key));
        // lang is not range-checked here. A negative index, or one at or past the row's length,
        // throws ArrayIndexOutOfBoundsException, so callers must keep it between 0 and 4 for rows
        // of five words. Example: word(26, 4) returns "cor", and word(999, 0) returns null.
        return l == null ? null : l[lang];
    }
}
