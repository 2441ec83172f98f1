package files;

import java.io.IOException;
import java.nio.file.attribute.FileAttribute;

/** Supplies the attribute a new file or directory is created with. */
public interface FileAttributeSupplier {
    FileAttribute get() throws IOException;
}
