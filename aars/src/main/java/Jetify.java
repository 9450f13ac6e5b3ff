/*
 * Runs Jetifier on each AAR path argument: each file is transformed into a sibling with a
 * .jetified suffix, and that sibling is then renamed over the original.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Rewrites the support-library names in the given AARs to androidx, in place, with Jetifier's default config. */
public class Jetify {
  public static void main(String[] args) {
    Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
        false, false, true, false, true, null);
    Set<FileMapping> files = new HashSet<>();
    for (String arg : args) {
      files.add(new FileMapping(new File(arg), new File(arg + ".jetified")));
    }
    // One call covers the whole set, so the renames start only once every output has been written.
    processor.transform2(files, true, false);
    for (String arg : args) {
      new File(arg + ".jetified").renameTo(new File(arg));
    }
  }
}
