// Stand-in for the B4J runtime's CompressedStreams: zlib compression of byte arrays (java.util.zip).
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressedStreams {
    public byte[] CompressBytes(byte[] data, String format) {
        checkFormat(format);
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }

    public byte[] DecompressBytes(byte[] data, String format) throws DataFormatException {
        checkFormat(format);
        Inflater inf = new Inflater();
        inf.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                if (n == 0 && (inf.needsInput() || inf.needsDictionary()))
                    throw new DataFormatException("Truncated zlib data");
                out.write(buf, 0, n);
            }
        } finally {
            inf.end();
        }
        return out.toByteArray();
    }

    private static void checkFormat(String format) {
        // Only zlib is accepted here, whereas the B4J CompressedStreams library also accepts gzip.
        if (!"zlib".equalsIgnoreCase(format)) throw new IllegalArgumentException("Unsupported format: " + format);
    }
}
