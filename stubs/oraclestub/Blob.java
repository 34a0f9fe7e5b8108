package oraclestub;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import oracle.sql.BLOB;

/** Stand-in for an Oracle BLOB (not Oracle's code): the files.DAT value of one row of the stand-in database */
public class Blob extends BLOB {
	private final Map<String, Object> row;

	Blob(Map<String, Object> row) {
		this.row = row;
	}

	@Override
	public int getBufferSize() {
		return 8192;
	}

	/** Writes over the value from position pos (1 - the first byte) when the stream is closed */
	@Override
	public OutputStream setBinaryStream(long pos) {
		return new ByteArrayOutputStream() {
			@Override
			public void close() {
				byte[] old = (byte[]) row.get("dat"), w = toByteArray();
				byte[] v = Arrays.copyOf(old, Math.max(old.length, (int) pos - 1 + w.length));
				System.arraycopy(w, 0, v, (int) pos - 1, w.length);
				row.put("dat", v);
			}
		};
	}
}
