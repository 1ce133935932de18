/*
 * Holds a scene's local directory, its list of relative file paths, its name and its index page
 * text, and packs them into a zip written to a caller's byte buffer. preparaZip reads each listed
 * file from under the local path and adds it under its relative path. It then appends an
 * "index.html" entry built from the htmlCode string rather than from disk.
 */
package edu.garlatro.descartesserver.beans;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EsceneBean {

	private String files[];
	private String htmlCode;
	private String localPath;
	private String name;

	/**
	 * A null array is replaced by an empty one and kept in the field, so callers and preparaZip
	 * can loop without a null check.
	 */
	public String[] getFiles() {
		if (this.files == null) {
			this.files = new String[0];
		}
		return files;
	}

	public void setFiles(String[] files) {
		this.files = files;
	}

	public String getHtmlCode() {
		return htmlCode;
	}

	public void setHtmlCode(String htmlCode) {
		this.htmlCode = htmlCode;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * localPath must be set before calling. The returned stream is already closed, so the caller
	 * reads the finished zip bytes from bos, not from the stream.
	 */
	public ZipOutputStream preparaZip(ByteArrayOutputStream bos) throws IOException {
		File localDir = new File(this.getLocalPath());
		ZipOutputStream s = new ZipOutputStream(bos);
		Vector<Object[]> vals = new Vector<Object[]>();
		Vector<String> readyPaths = new Vector<String>();
		String parentAbsolutePath = localDir.getAbsolutePath();
		for (int i = 0; i < this.getFiles().length; i++) {
			String path = this.getFiles()[i];
			// Listed "index.html" is skipped because that entry always comes from htmlCode.
			// Repeated paths are skipped too, since two zip entries with the same name would make
			// ZipOutputStream throw.
			if (path == null || "".equals(path.trim()) || "index.html".equals(path)
					|| readyPaths.contains(path)) {
				// este no vale
				continue;
			}
			String realPath = parentAbsolutePath + "/" + path;
			// Backslashes become forward slashes, e.g. "C:\esc" plus "img\a.png" gives
			// "C:/esc/img/a.png". The zip entry name keeps the path as listed.
			realPath = realPath.replaceAll("\\\\", "/");
			readyPaths.add(path);
			vals.add(new Object[] { path, new File(realPath), });
		}
		// agregar el index.html como un String
		vals.add(new Object[] { "index.html", this.getHtmlCode() });
		// empiece a formatear el zip
		s.setLevel(6); // calidad
		CRC32 poly = new CRC32();
		byte[] b = new byte[1024];
		for (int i = 0; i < vals.size(); i++) {
			Object[] tuple = vals.get(i);
			String zipPath = (String) tuple[0];
			Object obj = tuple[1];
			try {
				InputStream in = null;
				ZipEntry entry = new ZipEntry(zipPath);
				byte bytes[];
				if (obj instanceof File) {
					in = new FileInputStream((File) obj);
					ByteArrayOutputStream bosOtroItem = new ByteArrayOutputStream();
					int len;
					while ((len = in.read(b)) > 0) {
						bosOtroItem.write(b, 0, len);
					}
					bytes = bosOtroItem.toByteArray();
					in.close();
				} else {
					// The index page text is stored as UTF-8 bytes.
					bytes = obj.toString().getBytes("UTF-8");
				}
				// CRC and size come from the whole buffered content, which is why each file is
				// read fully into memory before its entry is opened.
				poly.reset();
				poly.update(bytes);
				entry.setCrc(poly.getValue());
				entry.setSize(bytes.length);

				s.putNextEntry(entry);
				s.write(bytes);
				s.closeEntry();
			} catch (FileNotFoundException ex) {
				System.out.println("No se encuentra "+obj);
			}
		}
		s.close();
		return s;
	}

}
