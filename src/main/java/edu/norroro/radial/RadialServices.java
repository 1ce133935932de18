/*
 * Sends an expression and a text to a remote comparison service over HTTP GET and keeps the reply
 * in respuesta. isCorrect and getCorrection parse only the reply from the most recent getAnswer
 * call. The service address comes from the constructor or the "radial.service" system property.
 */
package edu.norroro.radial;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class RadialServices {

	URL urlToServices;
	/**
	 * Read once, when the class loads.
	 */
	static String defaultService = System.getProperty("radial.service", "http://services.example/DescartesHTML5/servicioDialogo/RADIAL/php/compararExprConTexto.php");
	String service = defaultService;

	public RadialServices() {
		this(defaultService);
	}

	public RadialServices(String service) {
		this.service = service;

		try {
			// This URL object is not used by getAnswer, which builds its own URL from service. A
			// bad address only prints an error here.
			urlToServices = new URL(this.service);
		} catch (Exception e) {
			System.out.println("Error al crear la clase ");
			e.printStackTrace();
		}
	}

	private String respuesta = "";

	/**
	 * The match ignores case and position, so a reply such as "TRUE|comer" counts as correct.
	 */
	public boolean isCorrect() {
		return respuesta.toLowerCase().indexOf("true") >= 0;
	}

	/**
	 * Returns the text after the first "|", e.g. "true|comer fruta" gives "comer fruta". A reply
	 * with no bar gives "".
	 */
	public String getCorrection() {
		int i = respuesta.indexOf("|");
		if (i >= 0) {
			return respuesta.substring(i + 1);
		} else {
			return "";
		}
	}

	public String getAnswer(String exp, String output) {
		// Reset before the request, so a failed call leaves isCorrect false.
		respuesta = "false";
		try {
			String urlString = service;

			// append the expression and the text to compare it with

			urlString += "?";
			urlString += "e=";
			urlString += URLEncoder.encode(exp, "UTF-8");

			urlString += "&";
			urlString += "o=";
			urlString += URLEncoder.encode(output, "UTF-8");

			urlString += "&";
			urlString += "c=";	urlString += "auto";

			urlString += "&";

			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String inputLine;

			// readLine drops line endings, so reply lines are joined with no separator.
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);
			}
			in.close();

			respuesta = sb.toString();
			return respuesta;

		} catch (MalformedURLException e) {
			respuesta = "false";
			e.printStackTrace();
		} catch (IOException e) {
			respuesta = "false";
			e.printStackTrace();
		}
		return respuesta;
	}

	/* Simple Tests */
	public static void main(String[] args) {
		final RadialServices p = new RadialServices();
		String exp = "(comer:2)and(fruta:2)";
		String text1 = "comer fruta";
		String text2 = "comer Pan";
		System.out.println("Prueba :" + p.getAnswer(exp, text1));
		System.out.println("Prueba :" + p.getAnswer(exp, text2));
	}
}
