package com.evrinex.util.imageEngine.cals;

/**
 * Static class to define the CCITT code tables that the Group 4 (T.6) decoder reads: the
 * run-length codes of T.4 (shared by the horizontal mode of T.6), the 2D mode codes, and a bit
 * reversal table.
 */
public class Group4Tables
{
	/** Entry tabid of a terminating code: the run ends with it */
	static final short TERM = 0;
	/** Entry tabid of a makeup code: a terminating code of the same colour follows */
	static final short MAKEUP = 1;

	//----------------------------------------------------------------
	// T.4 white run-length codes: { code, code length, run length, tabid }
	//----------------------------------------------------------------
	public static final short[][] g3wCodes =
	{
		{0b00110101, 8, 0, TERM},     {0b000111, 6, 1, TERM},       {0b0111, 4, 2, TERM},
		{0b1000, 4, 3, TERM},         {0b1011, 4, 4, TERM},         {0b1100, 4, 5, TERM},
		{0b1110, 4, 6, TERM},         {0b1111, 4, 7, TERM},         {0b10011, 5, 8, TERM},
		{0b10100, 5, 9, TERM},        {0b00111, 5, 10, TERM},       {0b01000, 5, 11, TERM},
		{0b001000, 6, 12, TERM},      {0b000011, 6, 13, TERM},      {0b110100, 6, 14, TERM},
		{0b110101, 6, 15, TERM},      {0b101010, 6, 16, TERM},      {0b101011, 6, 17, TERM},
		{0b0100111, 7, 18, TERM},     {0b0001100, 7, 19, TERM},     {0b0001000, 7, 20, TERM},
		{0b0010111, 7, 21, TERM},     {0b0000011, 7, 22, TERM},     {0b0000100, 7, 23, TERM},
		{0b0101000, 7, 24, TERM},     {0b0101011, 7, 25, TERM},     {0b0010011, 7, 26, TERM},
		{0b0100100, 7, 27, TERM},     {0b0011000, 7, 28, TERM},     {0b00000010, 8, 29, TERM},
		{0b00000011, 8, 30, TERM},    {0b00011010, 8, 31, TERM},    {0b00011011, 8, 32, TERM},
		{0b00010010, 8, 33, TERM},    {0b00010011, 8, 34, TERM},    {0b00010100, 8, 35, TERM},
		{0b00010101, 8, 36, TERM},    {0b00010110, 8, 37, TERM},    {0b00010111, 8, 38, TERM},
		{0b00101000, 8, 39, TERM},    {0b00101001, 8, 40, TERM},    {0b00101010, 8, 41, TERM},
		{0b00101011, 8, 42, TERM},    {0b00101100, 8, 43, TERM},    {0b00101101, 8, 44, TERM},
		{0b00000100, 8, 45, TERM},    {0b00000101, 8, 46, TERM},    {0b00001010, 8, 47, TERM},
		{0b00001011, 8, 48, TERM},    {0b01010010, 8, 49, TERM},    {0b01010011, 8, 50, TERM},
		{0b01010100, 8, 51, TERM},    {0b01010101, 8, 52, TERM},    {0b00100100, 8, 53, TERM},
		{0b00100101, 8, 54, TERM},    {0b01011000, 8, 55, TERM},    {0b01011001, 8, 56, TERM},
		{0b01011010, 8, 57, TERM},    {0b01011011, 8, 58, TERM},    {0b01001010, 8, 59, TERM},
		{0b01001011, 8, 60, TERM},    {0b00110010, 8, 61, TERM},    {0b00110011, 8, 62, TERM},
		{0b00110100, 8, 63, TERM},
		{0b11011, 5, 64, MAKEUP},     {0b10010, 5, 128, MAKEUP},    {0b010111, 6, 192, MAKEUP},
		{0b0110111, 7, 256, MAKEUP},  {0b00110110, 8, 320, MAKEUP}, {0b00110111, 8, 384, MAKEUP},
		{0b01100100, 8, 448, MAKEUP}, {0b01100101, 8, 512, MAKEUP}, {0b01101000, 8, 576, MAKEUP},
		{0b01100111, 8, 640, MAKEUP}, {0b011001100, 9, 704, MAKEUP}, {0b011001101, 9, 768, MAKEUP},
		{0b011010010, 9, 832, MAKEUP}, {0b011010011, 9, 896, MAKEUP}, {0b011010100, 9, 960, MAKEUP},
		{0b011010101, 9, 1024, MAKEUP}, {0b011010110, 9, 1088, MAKEUP}, {0b011010111, 9, 1152, MAKEUP},
		{0b011011000, 9, 1216, MAKEUP}, {0b011011001, 9, 1280, MAKEUP}, {0b011011010, 9, 1344, MAKEUP},
		{0b011011011, 9, 1408, MAKEUP}, {0b010011000, 9, 1472, MAKEUP}, {0b010011001, 9, 1536, MAKEUP},
		{0b010011010, 9, 1600, MAKEUP}, {0b011000, 6, 1664, MAKEUP}, {0b010011011, 9, 1728, MAKEUP},
		// extended makeup codes, the same for both colours
		{0b00000001000, 11, 1792, MAKEUP},  {0b00000001100, 11, 1856, MAKEUP},
		{0b00000001101, 11, 1920, MAKEUP},  {0b000000010010, 12, 1984, MAKEUP},
		{0b000000010011, 12, 2048, MAKEUP}, {0b000000010100, 12, 2112, MAKEUP},
		{0b000000010101, 12, 2176, MAKEUP}, {0b000000010110, 12, 2240, MAKEUP},
		{0b000000010111, 12, 2304, MAKEUP}, {0b000000011100, 12, 2368, MAKEUP},
		{0b000000011101, 12, 2432, MAKEUP}, {0b000000011110, 12, 2496, MAKEUP},
		{0b000000011111, 12, 2560, MAKEUP},
	};

	//----------------------------------------------------------------
	// T.4 black run-length codes: { code, code length, run length, tabid }
	//----------------------------------------------------------------
	public static final short[][] g3bCodes =
	{
		{0b0000110111, 10, 0, TERM},    {0b010, 3, 1, TERM},            {0b11, 2, 2, TERM},
		{0b10, 2, 3, TERM},             {0b011, 3, 4, TERM},            {0b0011, 4, 5, TERM},
		{0b0010, 4, 6, TERM},           {0b00011, 5, 7, TERM},          {0b000101, 6, 8, TERM},
		{0b000100, 6, 9, TERM},         {0b0000100, 7, 10, TERM},       {0b0000101, 7, 11, TERM},
		{0b0000111, 7, 12, TERM},       {0b00000100, 8, 13, TERM},      {0b00000111, 8, 14, TERM},
		{0b000011000, 9, 15, TERM},     {0b0000010111, 10, 16, TERM},   {0b0000011000, 10, 17, TERM},
		{0b0000001000, 10, 18, TERM},   {0b00001100111, 11, 19, TERM},  {0b00001101000, 11, 20, TERM},
		{0b00001101100, 11, 21, TERM},  {0b00000110111, 11, 22, TERM},  {0b00000101000, 11, 23, TERM},
		{0b00000010111, 11, 24, TERM},  {0b00000011000, 11, 25, TERM},  {0b000011001010, 12, 26, TERM},
		{0b000011001011, 12, 27, TERM}, {0b000011001100, 12, 28, TERM}, {0b000011001101, 12, 29, TERM},
		{0b000001101000, 12, 30, TERM}, {0b000001101001, 12, 31, TERM}, {0b000001101010, 12, 32, TERM},
		{0b000001101011, 12, 33, TERM}, {0b000011010010, 12, 34, TERM}, {0b000011010011, 12, 35, TERM},
		{0b000011010100, 12, 36, TERM}, {0b000011010101, 12, 37, TERM}, {0b000011010110, 12, 38, TERM},
		{0b000011010111, 12, 39, TERM}, {0b000001101100, 12, 40, TERM}, {0b000001101101, 12, 41, TERM},
		{0b000011011010, 12, 42, TERM}, {0b000011011011, 12, 43, TERM}, {0b000001010100, 12, 44, TERM},
		{0b000001010101, 12, 45, TERM}, {0b000001010110, 12, 46, TERM}, {0b000001010111, 12, 47, TERM},
		{0b000001100100, 12, 48, TERM}, {0b000001100101, 12, 49, TERM}, {0b000001010010, 12, 50, TERM},
		{0b000001010011, 12, 51, TERM}, {0b000000100100, 12, 52, TERM}, {0b000000110111, 12, 53, TERM},
		{0b000000111000, 12, 54, TERM}, {0b000000100111, 12, 55, TERM}, {0b000000101000, 12, 56, TERM},
		{0b000001011000, 12, 57, TERM}, {0b000001011001, 12, 58, TERM}, {0b000000101011, 12, 59, TERM},
		{0b000000101100, 12, 60, TERM}, {0b000001011010, 12, 61, TERM}, {0b000001100110, 12, 62, TERM},
		{0b000001100111, 12, 63, TERM},
		{0b0000001111, 10, 64, MAKEUP},     {0b000011001000, 12, 128, MAKEUP},
		{0b000011001001, 12, 192, MAKEUP},  {0b000001011011, 12, 256, MAKEUP},
		{0b000000110011, 12, 320, MAKEUP},  {0b000000110100, 12, 384, MAKEUP},
		{0b000000110101, 12, 448, MAKEUP},  {0b0000001101100, 13, 512, MAKEUP},
		{0b0000001101101, 13, 576, MAKEUP}, {0b0000001001010, 13, 640, MAKEUP},
		{0b0000001001011, 13, 704, MAKEUP}, {0b0000001001100, 13, 768, MAKEUP},
		{0b0000001001101, 13, 832, MAKEUP}, {0b0000001110010, 13, 896, MAKEUP},
		{0b0000001110011, 13, 960, MAKEUP}, {0b0000001110100, 13, 1024, MAKEUP},
		{0b0000001110101, 13, 1088, MAKEUP}, {0b0000001110110, 13, 1152, MAKEUP},
		{0b0000001110111, 13, 1216, MAKEUP}, {0b0000001010010, 13, 1280, MAKEUP},
		{0b0000001010011, 13, 1344, MAKEUP}, {0b0000001010100, 13, 1408, MAKEUP},
		{0b0000001010101, 13, 1472, MAKEUP}, {0b0000001011010, 13, 1536, MAKEUP},
		{0b0000001011011, 13, 1600, MAKEUP}, {0b0000001100100, 13, 1664, MAKEUP},
		{0b0000001100101, 13, 1728, MAKEUP},
		// extended makeup codes, the same for both colours
		{0b00000001000, 11, 1792, MAKEUP},  {0b00000001100, 11, 1856, MAKEUP},
		{0b00000001101, 11, 1920, MAKEUP},  {0b000000010010, 12, 1984, MAKEUP},
		{0b000000010011, 12, 2048, MAKEUP}, {0b000000010100, 12, 2112, MAKEUP},
		{0b000000010101, 12, 2176, MAKEUP}, {0b000000010110, 12, 2240, MAKEUP},
		{0b000000010111, 12, 2304, MAKEUP}, {0b000000011100, 12, 2368, MAKEUP},
		{0b000000011101, 12, 2432, MAKEUP}, {0b000000011110, 12, 2496, MAKEUP},
		{0b000000011111, 12, 2560, MAKEUP},
	};

	//----------------------------------------------------------------
	// T.6 2D mode codes: { code, code length, decoder action }
	// The action is the vertical offset of a1 from b1 (-3..3, vertical mode)
	// or PASS or HORIZONTAL.
	//----------------------------------------------------------------
	static final int PASS = 4;
	/**
	 * The decoder switches on these actions. PASS moves a0 to b2, HORIZONTAL reads two runs, and
	 * -3 to 3 place a1 relative to b1.
	 */
	static final int HORIZONTAL = 5;
	/** Action of n vertical 0 codes in a row: V0_RUN + n (1 to 8) */
	static final int V0_RUN = 6;
	/** Action of two pass codes in a row (one byte, 00010001) */
	static final int DOUBLE_PASS = 0x0F;

	/**
	 * The codes are prefix-free and at most 7 bits long, so at most one row matches the start of
	 * any byte.
	 */
	private static final int[][] g4Modes =
	{
		{0b1, 1, 0},        {0b011, 3, 1},       {0b010, 3, -1},
		{0b001, 3, HORIZONTAL}, {0b0001, 4, PASS},
		{0b000011, 6, 2},   {0b000010, 6, -2},
		{0b0000011, 7, 3},  {0b0000010, 7, -3},
	};

	/**
	 * Lookup by the next 8 bits of the coded data (first bit in the high bit): the length of
	 * the mode code they start with, -1 where none does (extension codes, EOL, fill).
	 */
	public static final byte[] g4LenTab = new byte[256];
	/** Lookup by the next 8 bits of the coded data: the decoder action of that mode code. */
	public static final byte[] g4CodeTab = new byte[256];

	/** Bit reversal of a byte (for data whose first bit is the low bit) */
	public static final byte[] cdBitRevTable = new byte[256];

	/**
	 * The tables cover all 256 byte values, so every lookup with an 8-bit mask stays in range.
	 */
	static
	{
		for (int i = 0; i < 256; i++)
		{
			// -1 remains only for bytes 0x00 to 0x03, the only bytes that start with six zero
			// bits. g4CodeTab stays 0 there, and the decoder checks the length first.
			g4LenTab[i] = -1;
			for (int m = 0; m < g4Modes.length; m++)
			{
				int len = g4Modes[m][1];
				// This compares the top len bits of i with the code. For 0x68 (01101000) and len
				// 3, 0x68 >> 5 = 3 = 011, which is vertical +1.
				if ((i >> (8 - len)) == g4Modes[m][0])
				{
					g4LenTab[i] = (byte)len;
					g4CodeTab[i] = (byte)g4Modes[m][2];
					break;
				}
			}

			// Every byte that starts with 1 is rewritten, so action 0 is never stored.
			if (g4LenTab[i] == 1)
			{
				// a run of vertical 0 codes is taken at once
				int n = 0;
				// This counts the leading one bits. 0xE5 (11100101) gives n = 3, length 3 and
				// action 9. The zero that ends the run is left for the next lookup.
				while (n < 8 && (i & (0x80 >> n)) != 0)
					n++;
				g4LenTab[i] = (byte)n;
				g4CodeTab[i] = (byte)(V0_RUN + n);
			}
			else if (i == 0b00010001)
			{
				// 00010001 is two pass codes back to back, taken as one 8-bit code.
				g4LenTab[i] = 8;
				g4CodeTab[i] = DOUBLE_PASS;
			}

			// Bit b of i becomes bit 7-b, so 0x01 becomes 0x80 and 0x06 becomes 0x60.
			int rev = 0;
			for (int b = 0; b < 8; b++)
				if ((i & (1 << b)) != 0)
					rev |= 0x80 >> b;
			cdBitRevTable[i] = (byte)rev;
		}
	}
}
