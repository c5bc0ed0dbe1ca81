package dormerix.graphic3d;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Little-endian reads from a DataInputStream (DataInputStream itself reads big-endian).
 */
public class CGDIS {

	public static byte readByte(DataInputStream dis) throws IOException {
		return dis.readByte();
	}

	/**
	 * Four bytes, lowest first: 0x10 0x00 0x00 0x00 gives 16.
	 */
	public static int readInt(DataInputStream dis) throws IOException {
		int b0 = dis.readUnsignedByte();
		int b1 = dis.readUnsignedByte();
		int b2 = dis.readUnsignedByte();
		int b3 = dis.readUnsignedByte();
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}
}
