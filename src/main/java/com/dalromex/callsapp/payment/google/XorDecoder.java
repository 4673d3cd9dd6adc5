package com.dalromex.callsapp.payment.google;

/**
 * Decodes data encoded with a repeating xor key
 *
 */
public final class XorDecoder {
	
	private final String key;
	private final byte[][] chunks;
	/**
	 * Index into the key. It is reset at the start of each decode.
	 */
	public int position = 0;
	
	/**
	 * Create xor decoder
	 * @param key xor key
	 * @param encodedData array of array of data bytes that are subsequently decoded using key
	 */
	public XorDecoder(String key, byte[]... encodedData) {
		this.key = key;
		chunks = encodedData;
	}

	/**
	 * Decode data
	 * @return decoded data
	 */
	public final String decode() {
		StringBuilder decoded = new StringBuilder();
		// Reset so that repeated decode calls give the same output.
		position = 0;
		for(int i=0; i<chunks.length; i++){
			byte[] chunk = chunks[i];
			for(int j=0; j<chunk.length; j++){
				byte chunkElement = chunk[j];
				// The key position carries across chunks. With a 2-char key, chunks of 3 and 2
				// bytes use key positions 0,1,0 and then 1,0.
				if(position == key.length()){
					position = 0;
				}
				char keyElement = key.charAt(position++);
				// The byte is sign-extended before the xor. For example, byte 0x80 with key 'A'
				// (0x41) gives char 0xFFC1.
				decoded.append((char)(chunkElement ^ keyElement));
			}
		}
		return decoded.toString();
	}
}
