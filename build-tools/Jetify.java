// Build helper: rewrites the android.support references of the old-support-library AARs to androidx
// with the served jetifier-processor. Run as: java -cp <jetifier jars> Jetify.java <file.aar>...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        for (String path : args) {
            File in = new File(path);
            // The result goes to a sibling file first because the input is read while the output
            // is written. The move then puts it over the original AAR, which still exists, hence
            // REPLACE_EXISTING.
            File out = new File(path + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(in, out)), true, false);
            Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
