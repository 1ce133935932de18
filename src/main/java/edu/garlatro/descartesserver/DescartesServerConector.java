package edu.garlatro.descartesserver;

import com.torvotia.file.mjaFile;

import edu.garlatro.descartesserver.beans.EsceneBean;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Esta clase es un bridge para acceso a un servicio del tipo descartesServer.php<br>
 * Una instancia de esta clase permite:
 * <ul>
 * <li> Subir un archivo zip al docroot del servidor</li>
 * <li> Bajar un archivo zip del docroot del servidor</li>
 * </ul>
 */
public class DescartesServerConector {

	private URL host;
	private String user;
	private String password;

	public DescartesServerConector(String host, String userName, String pwd) throws MalformedURLException {
		String lowerHost = host.toLowerCase();
		if (!lowerHost.startsWith("http://") && !lowerHost.startsWith("https://")) {
			host = "http://" + host;
		}
		this.setHost(new URL(host + "/descartesServer.php"));
		this.setUser(userName);
		this.setPassword(pwd);
	}

	/**
	 * Builds the scene zip in memory, then posts it as multipart/form-data together with the
	 * credentials. Returns the server reply trimmed, or the exception message if the upload fails.
	 */
	public String uploadEscene(String project, String filePath, EsceneBean escene) {
		String result = "Sin operacion ? ";
		try {
			ByteArrayOutputStream arqBytes = new ByteArrayOutputStream();
			escene.preparaZip(arqBytes);

			// Abrir conexion al servidor descartesServer.php
			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary = "******************";
			URL urlToUpload = getHost();

			HttpURLConnection httpUrlConnection = (HttpURLConnection) urlToUpload.openConnection(mjaFile
					.getProxyFor(urlToUpload));
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setUseCaches(false); // Don't use a cached Copy
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);
			// The boundary in this header must match the delimiters written below, or the server
			// cannot split the parts.
			httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
			Hashtable<String, Object> parametros = new Hashtable<String, Object>();
			// Text values are URL-encoded and then also sent inside the multipart body, so the
			// server receives them in encoded form.
			parametros.put("service", URLEncoder.encode("upload", "UTF-8"));
			parametros.put("user", URLEncoder.encode(getUser(), "UTF-8"));
			parametros.put("password", URLEncoder.encode(getPassword(), "UTF-8"));
			parametros.put("project", URLEncoder.encode(project, "UTF-8"));
			parametros.put("file", URLEncoder.encode(filePath, "UTF-8"));
			// The contents part is left out entirely when the zip came out empty.
			if (arqBytes.size() > 0) {
				parametros.put("contents", arqBytes.toByteArray());
			}
			// Hashtable order is unspecified, so the parts arrive in no fixed order. The server
			// has to read fields by name.
			Enumeration<String> e = parametros.keys();
			while (e.hasMoreElements()) {
				String key = e.nextElement();
				Object obj = parametros.get(key);
				boolean isBinary = obj instanceof byte[];
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				String modificador = "Content-Disposition: form-data; name=\"" + key + "\"";
				if (isBinary) {
					// hardcoded para generar un nombre
					String valor = key + "_GEN_BY_ARQ_SRV";
					// The binary part gets a fixed filename, here "contents_GEN_BY_ARQ_SRV.zip".
					modificador += "; filename=\"" + valor + ".zip\"";
				}
				dos.writeBytes(modificador + lineEnd);
				dos.writeBytes(lineEnd);
				// Write upload data
				if (isBinary) {
					dos.write((byte[]) obj);
				} else {
					dos.write(obj.toString().getBytes("UTF-8"));
				}
				dos.writeBytes(lineEnd);
			}
			// End boundary
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			dos.flush();
			dos.close();
			// Get Response
			InputStream is = httpUrlConnection.getInputStream();
			StringBuffer resp = new StringBuffer();
			int ch;
			// Each byte is cast straight to a char, so only single-byte replies come back
			// unchanged.
			while ((ch = is.read()) != -1) {
				resp.append((char) ch);
			}
			is.close();
			result = resp.toString();
			httpUrlConnection.disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
			result = ex.toString();
		}
		return result.trim();
	}

	/**
	 * Regresa un EsceneBean, si lo que regresa el servidor es un zip este es descomprimido en el directorio:
	 * localFile<br>
	 * Si lo que regresa el servidor no es un zip entonces se imprime la respuesta del servidor y se regresa null
	 * 
	 * @param userID
	 * @param project
	 * @param file
	 * @param localFile
	 * @throws IOException 
	 */
	public EsceneBean downloadEscena(String userID, String project, String file, File localFile) throws IOException {
		URL urlToDownload = getHost();
		String data = "service=download";
		// Construye un querystring con los parametros de la descarga
		data += "&project=" + URLEncoder.encode(project, "UTF-8");
		data += "&file=" + URLEncoder.encode(file, "UTF-8");
		data += "&user=" + URLEncoder.encode(userID, "UTF-8");
		HttpURLConnection http = (HttpURLConnection) urlToDownload.openConnection(mjaFile.getProxyFor(urlToDownload));
		http.setRequestMethod("POST");
		http.setUseCaches(false); // no cache..
		http.setDoInput(true);  // just to be clear       
		http.setDoOutput(true); // los de siempre para un post     
		http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // el content-type : x-www....
		OutputStreamWriter out = new OutputStreamWriter(http.getOutputStream());
		out.write(data);
		out.flush(); // flush
		out.close();
		// Analiza lo que nos dice el servidor
		InputStream is = http.getInputStream();
		String contentType = http.getContentType();
		Vector<String> loading = new Vector<String>();
		// Only an exact "application/octet-stream" counts as a zip. A content type with parameters
		// added falls through to the text branch.
		if ("application/octet-stream".equals(contentType)) {
			// descarga y descomprime
			ZipInputStream zis = new ZipInputStream(is);
			int BUFFER = 2048;
			int count;
			byte buffer[] = null;
			ZipEntry entry;
			// The trailing separator stops a sibling such as "dir2" from passing as inside "dir".
			String rootPath = localFile.getCanonicalPath() + File.separatorChar;
			while ((entry = zis.getNextEntry()) != null) {
				String path = localFile.getAbsolutePath() + File.separatorChar + entry.getName();
				// ignora entradas que quedarian fuera del directorio destino
				String canonicalPath = new File(path).getCanonicalPath();
				// Skips entries that resolve outside localFile. The second test lets through an
				// entry that resolves to localFile itself.
				if (!canonicalPath.startsWith(rootPath) && !(canonicalPath + File.separatorChar).equals(rootPath)) {
					System.out.println("Entrada fuera del directorio destino '" + entry.getName() + "'");
					continue;
				}
				File parentDir = new File(path).getParentFile();
				if (!parentDir.isDirectory()) {
					// A failure to create the directory is only logged. The write below then fails
					// with an IOException.
					boolean create = parentDir.mkdirs();
					if (!create) {
						System.out.println("Error al crear el directorio padre '"
								+ parentDir.getAbsolutePath() + "'");
					}		
				}

				// Zip entry names use '/', so a trailing '/' marks a directory entry.
				if (path.lastIndexOf("/") >= path.length() - 1) {
					// es un directorio
					File f = new File(path);
					if (!f.isDirectory()) {
						boolean create = f.getAbsoluteFile().mkdirs();
						if (!create) {
							System.out.println("Error al crear el directorio '"
									+ path + "'");
						}		
					}
				} else {
					// index.html is left out of the file list because it is returned separately as
					// htmlCode.
					if (entry.getName().indexOf("index.html") < 0) {
						loading.add(entry.getName());
					}
					FileOutputStream fos = new FileOutputStream(path);
					BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
					buffer = new byte[BUFFER];

					while ((count = zis.read(buffer, 0, BUFFER)) != -1) {
						dest.write(buffer, 0, count);
					}

					dest.flush();
					dest.close();
				}
			}
			zis.close();
			http.disconnect();
			// The zip is expected to carry index.html at its root, since that file becomes the
			// scene HTML.
			String indexPath = localFile.getAbsolutePath() + File.separatorChar + "index.html";
			EsceneBean result = new EsceneBean();
			result.setLocalPath(localFile.getAbsolutePath());
			result.setFiles(loading.toArray(new String[loading.size()]));
			result.setName(file);
			result.setHtmlCode(mjaFile.readFile(indexPath));
			return result;
		} else {
			// no es un zip lo que se esta recibiendo
			// Get Response
			StringBuffer resp = new StringBuffer();
			int ch;
			InputStreamReader r = new InputStreamReader(is);
			while ((ch = r.read()) != -1) {
				resp.append((char) ch);
			}
			r.close();
			System.out.println("El servidor respondio :\n" + resp.toString() + "\n\n");
			http.disconnect();

			return null;
		}
	}

	public URL getHost() {
		return host;
	}

	public void setHost(URL host) {
		this.host = host;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
