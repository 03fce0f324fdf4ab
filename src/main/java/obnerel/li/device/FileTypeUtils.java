package obnerel.li.device;

import com.elvalio.filemanager.files.FileUtils;

import java.util.Arrays;
import java.util.List;

/** Kind of a file by its extension: 4096 other, 4097 image, 4098 video, 4099 audio, 4100 document, 4101 archive, 4102 apk. */
public class FileTypeUtils {

    private static final List<List<String>> TYPES = Arrays.asList(
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"),
            Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm"),
            Arrays.asList("mp3", "wav", "ogg", "aac", "flac", "m4a", "amr", "wma"),
            Arrays.asList("txt", "log", "xml", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx"),
            Arrays.asList("zip", "rar", "7z", "tar", "gz"),
            Arrays.asList("apk"));

    public static int getFileType(String path) {
        String extension = FileUtils.getFileExtension(path);
        for (int i = 0; i < TYPES.size(); i++) {
            if (TYPES.get(i).contains(extension)) {
                return 4097 + i;
            }
        }
        return 4096;
    }
}
