package lib;

import edu.garlatro.descartesserver.DescartesServerConector;
import edu.garlatro.descartesserver.beans.EsceneBean;

import java.io.File;

/**
 * Uploads a scene folder (index.html and its files) to the scene server and downloads it into
 * another folder. Arguments: host user password sceneFolder downloadFolder [file ...]
 */
public class SceneServerExample {
    public static void main(String[] args) throws Exception {
        DescartesServerConector c = new DescartesServerConector(args[0], args[1], args[2]);
        File dir = new File(args[3]);
        EsceneBean scene = new EsceneBean();
        scene.setLocalPath(dir.getPath());
        scene.setName(dir.getName());
        scene.setHtmlCode(com.torvotia.file.mjaFile.readFile(new File(dir, "index.html").getPath()));
        String[] files = new String[args.length - 5];
        System.arraycopy(args, 5, files, 0, files.length);
        scene.setFiles(files);
        System.out.println("upload: " + c.uploadEscene("ejemplos", dir.getName(), scene));
        EsceneBean back = c.downloadEscena(args[1], "ejemplos", dir.getName(), new File(args[4]));
        if (back != null)
            System.out.println("download: " + back.getLocalPath() + " files=" + String.join(",", back.getFiles())
                    + " index.html=" + back.getHtmlCode().length() + " chars");
    }
}
