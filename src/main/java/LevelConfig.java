/*
    The following illustrates the structure of the levelGrids array.
    levelGrids[i] is an array of bytes that encodes information about grid
    configuration for level i + 1.  An array for a particular level is
    structured as follows:

    Index  Meaning
    -----  -------
      0    Leftmost window column.
      1    Top window row.
      2    Number of window columns.
      3    Number of window rows.
      4+   Grid elements identified by row, then by column.
*/

// This class defines configuration data for levels and game modes.
// The current level and mode are kept here; mode 0 allows levels 1-5,
// mode 1 any level from 1 up and mode 2 levels 1-10.

public final class LevelConfig {
	// Fields
        public static final byte[][] levelGrids;
        static {
            // Holds one byte array per level, with slot i used for level i + 1. Both getGridCell
            // and getStartRows index it with level - 1. Its ten slots therefore cover levels 1
            // through 10 for those lookups.
            byte[][] grids = new byte[10][];
            // The size comes from the header bytes 2 and 3: 4 header bytes + 15 columns × 11 rows
            // = 4 + 165 = 169. Java zero-fills new arrays, so every index not assigned below stays
            // 0. That includes header bytes 0 and 1, which places this window at column 0, row 0.
            byte[] grid1 = new byte[169];
            // The column count (15) and row count (11) are read back by getGridCell to bound and
            // locate cells. They must agree with the array length, or a lookup in the last row
            // would run past the end.
            grid1[2] = 15;
            grid1[3] = 11;
            // Element data starts at index 4, and cell (row r, column c) sits at 4 + r × 15 + c.
            // This is therefore row 0, column 0. Row 1 begins at 4 + 15 = 19, and row 10, the
            // last, begins at 154.
            grid1[4] = 1;
            grid1[5] = 2;
            grid1[6] = 1;
            grid1[7] = 3;
            grid1[8] = 1;
            grid1[9] = 4;
            grid1[10] = 1;
            grid1[11] = 5;
            grid1[12] = 1;
            grid1[13] = 6;
            grid1[14] = 1;
            grid1[15] = 7;
            grid1[16] = 1;
            grid1[17] = 2;
            grid1[18] = 1;
            // Index 19 = 4 + 1 × 15 is the first cell of row 1, so the run from 19 to 33 fills
            // that whole row.
            grid1[19] = 2;
            grid1[20] = 3;
            grid1[21] = 2;
            grid1[22] = 7;
            grid1[23] = 2;
            grid1[24] = 6;
            grid1[25] = 2;
            grid1[26] = 5;
            grid1[27] = 2;
            grid1[28] = 4;
            grid1[29] = 2;
            grid1[30] = 3;
            grid1[31] = 2;
            grid1[32] = 1;
            grid1[33] = 2;
            grid1[34] = 3;
            grid1[35] = 2;
            grid1[36] = 3;
            grid1[37] = 3;
            grid1[38] = 3;
            grid1[39] = 4;
            grid1[40] = 3;
            grid1[41] = 5;
            grid1[42] = 3;
            grid1[43] = 6;
            grid1[44] = 3;
            grid1[45] = 7;
            grid1[46] = 3;
            grid1[47] = 2;
            grid1[48] = 3;
            grid1[49] = 4;
            grid1[50] = 3;
            grid1[51] = 4;
            grid1[52] = 7;
            grid1[53] = 4;
            grid1[54] = 6;
            grid1[55] = 4;
            grid1[56] = 5;
            grid1[57] = 4;
            grid1[58] = 4;
            grid1[59] = 4;
            grid1[60] = 3;
            grid1[61] = 4;
            grid1[62] = 1;
            grid1[63] = 4;
            grid1[64] = 5;
            grid1[65] = 2;
            grid1[66] = 5;
            grid1[67] = 5;
            grid1[68] = 5;
            grid1[69] = 4;
            grid1[70] = 5;
            grid1[71] = 5;
            grid1[72] = 5;
            grid1[73] = 6;
            grid1[74] = 5;
            grid1[75] = 7;
            grid1[76] = 5;
            grid1[77] = 2;
            grid1[78] = 5;
            grid1[79] = 6;
            grid1[80] = 3;
            grid1[81] = 6;
            grid1[82] = 7;
            grid1[83] = 6;
            grid1[84] = 6;
            grid1[85] = 6;
            grid1[86] = 5;
            grid1[87] = 6;
            grid1[88] = 6;
            grid1[89] = 6;
            grid1[90] = 3;
            grid1[91] = 6;
            grid1[92] = 1;
            grid1[93] = 6;
            grid1[94] = 7;
            grid1[95] = 2;
            grid1[96] = 7;
            grid1[97] = 7;
            grid1[98] = 7;
            grid1[99] = 4;
            grid1[100] = 7;
            grid1[101] = 7;
            grid1[102] = 7;
            grid1[103] = 6;
            grid1[104] = 7;
            grid1[105] = 7;
            grid1[106] = 7;
            grid1[107] = 2;
            grid1[108] = 7;
            // Index 111 gives 111 - 4 = 107 = 7 × 15 + 2, which is row 7, column 2. Indices 109
            // and 110 are skipped and stay 0. The last assignment, index 121, is row 7, column 12.
            // Rows 8 to 10 of level 1 (indices 124 to 168) are all zero bytes.
            grid1[111] = 8;
            grid1[112] = 8;
            grid1[115] = 8;
            grid1[116] = 8;
            grid1[117] = 8;
            grid1[120] = 8;
            grid1[121] = 8;
            // Slot 0 is the grid read when the level is 1.
            grids[0] = grid1;
            // Same shape as level 1: 169 bytes for a 15 × 11 window whose origin bytes stay 0.
            byte[] grid2 = new byte[169];
            grid2[2] = 15;
            grid2[3] = 11;
            // Index 4 (row 0, column 0) is never assigned here, so it holds 0. That is the same
            // value getGridCell returns for coordinates outside the window. The last assigned
            // index, 166, is 4 + 10 × 15 + 12, so row 10, column 12.
            grid2[5] = 3;
            grid2[7] = 2;
            grid2[8] = 7;
            grid2[9] = 7;
            grid2[11] = 1;
            grid2[13] = 7;
            grid2[14] = 7;
            grid2[15] = 2;
            grid2[17] = 3;
            grid2[19] = 8;
            grid2[20] = 8;
            grid2[23] = 7;
            grid2[25] = 1;
            grid2[26] = 1;
            grid2[28] = 7;
            grid2[31] = 8;
            grid2[32] = 8;
            grid2[34] = 3;
            grid2[35] = 3;
            grid2[36] = 3;
            grid2[38] = 8;
            grid2[40] = 1;
            grid2[41] = 8;
            grid2[42] = 1;
            grid2[44] = 8;
            grid2[46] = 3;
            grid2[47] = 3;
            grid2[48] = 3;
            grid2[49] = 8;
            grid2[50] = 8;
            grid2[52] = 7;
            grid2[53] = 7;
            grid2[54] = 1;
            grid2[55] = 6;
            grid2[56] = 6;
            grid2[57] = 1;
            grid2[58] = 7;
            grid2[59] = 7;
            grid2[61] = 8;
            grid2[62] = 8;
            grid2[65] = 3;
            grid2[67] = 8;
            grid2[68] = 7;
            grid2[69] = 1;
            grid2[70] = 6;
            grid2[71] = 6;
            grid2[72] = 6;
            grid2[73] = 1;
            grid2[74] = 7;
            grid2[75] = 8;
            grid2[77] = 3;
            grid2[79] = 8;
            grid2[80] = 8;
            grid2[83] = 1;
            grid2[84] = 6;
            grid2[85] = 6;
            grid2[86] = 6;
            grid2[87] = 6;
            grid2[88] = 1;
            grid2[91] = 8;
            grid2[92] = 8;
            grid2[95] = 3;
            grid2[97] = 8;
            grid2[98] = 1;
            grid2[99] = 8;
            grid2[100] = 8;
            grid2[101] = 8;
            grid2[102] = 8;
            grid2[103] = 8;
            grid2[104] = 1;
            grid2[105] = 8;
            grid2[107] = 3;
            grid2[109] = 7;
            grid2[110] = 7;
            grid2[111] = 4;
            grid2[112] = 1;
            grid2[113] = 1;
            grid2[114] = 1;
            grid2[115] = 1;
            grid2[116] = 1;
            grid2[117] = 1;
            grid2[118] = 1;
            grid2[119] = 1;
            grid2[120] = 4;
            grid2[121] = 7;
            grid2[122] = 7;
            grid2[125] = 7;
            grid2[126] = 8;
            grid2[127] = 4;
            grid2[128] = 8;
            grid2[129] = 6;
            grid2[130] = 8;
            grid2[131] = 8;
            grid2[132] = 8;
            grid2[133] = 6;
            grid2[134] = 8;
            grid2[135] = 4;
            grid2[136] = 8;
            grid2[137] = 7;
            grid2[141] = 8;
            grid2[143] = 6;
            grid2[148] = 6;
            grid2[150] = 8;
            grid2[156] = 7;
            grid2[157] = 7;
            grid2[158] = 6;
            grid2[164] = 6;
            grid2[165] = 7;
            grid2[166] = 7;
            // Slot 1 holds level 2's grid.
            grids[1] = grid2;
            // Same 169-byte, 15 × 11 layout. The last assignment, index 167, is row 10, column 13,
            // so only index 168 of the final row stays 0.
            byte[] grid3 = new byte[169];
            grid3[2] = 15;
            grid3[3] = 11;
            grid3[4] = 3;
            grid3[6] = 1;
            grid3[7] = 3;
            grid3[8] = 7;
            grid3[9] = 4;
            grid3[10] = 4;
            grid3[11] = 4;
            grid3[12] = 4;
            grid3[13] = 4;
            grid3[14] = 7;
            grid3[15] = 3;
            grid3[16] = 1;
            grid3[18] = 3;
            grid3[19] = 3;
            grid3[21] = 1;
            grid3[22] = 3;
            grid3[23] = 7;
            grid3[24] = 4;
            grid3[25] = 4;
            grid3[26] = 4;
            grid3[27] = 4;
            grid3[28] = 7;
            grid3[29] = 3;
            grid3[30] = 1;
            grid3[32] = 3;
            grid3[33] = 5;
            grid3[35] = 3;
            grid3[37] = 1;
            grid3[38] = 8;
            grid3[39] = 7;
            grid3[40] = 4;
            grid3[41] = 4;
            grid3[42] = 4;
            grid3[43] = 7;
            grid3[44] = 8;
            grid3[45] = 1;
            grid3[47] = 3;
            grid3[50] = 3;
            grid3[52] = 1;
            grid3[53] = 8;
            grid3[54] = 7;
            grid3[55] = 4;
            grid3[56] = 4;
            grid3[57] = 7;
            grid3[58] = 8;
            grid3[59] = 1;
            grid3[61] = 3;
            grid3[63] = 5;
            grid3[64] = 5;
            grid3[66] = 3;
            grid3[67] = 8;
            grid3[68] = 1;
            grid3[69] = 8;
            grid3[70] = 4;
            grid3[71] = 4;
            grid3[72] = 4;
            grid3[73] = 8;
            grid3[74] = 1;
            grid3[75] = 8;
            grid3[76] = 3;
            grid3[78] = 5;
            grid3[79] = 5;
            grid3[80] = 8;
            grid3[81] = 3;
            grid3[82] = 8;
            grid3[83] = 1;
            grid3[84] = 8;
            grid3[85] = 4;
            grid3[86] = 4;
            grid3[87] = 8;
            grid3[88] = 1;
            grid3[89] = 8;
            grid3[90] = 3;
            grid3[91] = 8;
            grid3[92] = 5;
            grid3[93] = 8;
            grid3[94] = 8;
            grid3[95] = 5;
            grid3[96] = 8;
            grid3[97] = 3;
            grid3[98] = 8;
            grid3[99] = 1;
            grid3[100] = 4;
            grid3[101] = 4;
            grid3[102] = 4;
            grid3[103] = 1;
            grid3[104] = 8;
            grid3[105] = 3;
            grid3[106] = 8;
            grid3[107] = 5;
            grid3[108] = 8;
            grid3[109] = 8;
            grid3[110] = 5;
            grid3[111] = 8;
            grid3[112] = 3;
            grid3[113] = 8;
            grid3[114] = 1;
            grid3[115] = 4;
            grid3[116] = 4;
            grid3[117] = 1;
            grid3[118] = 8;
            grid3[119] = 3;
            grid3[120] = 8;
            grid3[121] = 5;
            grid3[122] = 8;
            grid3[124] = 7;
            grid3[125] = 8;
            grid3[126] = 5;
            grid3[127] = 8;
            grid3[128] = 3;
            grid3[129] = 8;
            grid3[130] = 1;
            grid3[131] = 4;
            grid3[132] = 1;
            grid3[133] = 8;
            grid3[134] = 3;
            grid3[135] = 8;
            grid3[136] = 5;
            grid3[137] = 8;
            grid3[138] = 7;
            grid3[139] = 7;
            grid3[140] = 8;
            grid3[141] = 5;
            grid3[143] = 3;
            grid3[145] = 1;
            grid3[146] = 1;
            grid3[148] = 3;
            grid3[150] = 5;
            grid3[151] = 8;
            grid3[152] = 7;
            grid3[155] = 7;
            grid3[156] = 8;
            grid3[157] = 5;
            grid3[159] = 3;
            grid3[161] = 1;
            grid3[163] = 3;
            grid3[165] = 5;
            grid3[166] = 8;
            grid3[167] = 7;
            // Slot 2 holds level 3's grid.
            grids[2] = grid3;
            // Same 15 × 11 layout. Indices 4 and 5 are left at 0, and the highest assigned index,
            // 166, falls in row 10, column 12.
            byte[] grid4 = new byte[169];
            grid4[2] = 15;
            grid4[3] = 11;
            grid4[6] = 1;
            grid4[7] = 1;
            grid4[8] = 1;
            grid4[9] = 1;
            grid4[10] = 1;
            grid4[12] = 1;
            grid4[13] = 1;
            grid4[14] = 1;
            grid4[15] = 1;
            grid4[16] = 1;
            grid4[20] = 8;
            grid4[21] = 8;
            grid4[22] = 8;
            grid4[23] = 8;
            grid4[25] = 8;
            grid4[26] = 8;
            grid4[27] = 8;
            grid4[28] = 8;
            grid4[29] = 8;
            grid4[30] = 8;
            grid4[31] = 8;
            grid4[35] = 1;
            grid4[41] = 8;
            grid4[47] = 1;
            grid4[50] = 8;
            grid4[54] = 8;
            grid4[55] = 8;
            grid4[56] = 8;
            grid4[57] = 8;
            grid4[61] = 8;
            grid4[62] = 8;
            grid4[65] = 1;
            grid4[69] = 1;
            grid4[70] = 1;
            grid4[72] = 1;
            grid4[73] = 1;
            grid4[77] = 1;
            grid4[80] = 8;
            grid4[83] = 8;
            grid4[88] = 8;
            grid4[91] = 8;
            grid4[96] = 8;
            grid4[97] = 8;
            grid4[98] = 8;
            grid4[104] = 8;
            grid4[105] = 8;
            grid4[106] = 8;
            grid4[111] = 1;
            grid4[112] = 1;
            grid4[113] = 1;
            grid4[119] = 1;
            grid4[120] = 1;
            grid4[121] = 1;
            grid4[127] = 1;
            grid4[128] = 1;
            grid4[135] = 1;
            grid4[136] = 1;
            grid4[142] = 8;
            grid4[150] = 8;
            grid4[157] = 8;
            grid4[158] = 8;
            grid4[165] = 8;
            grid4[166] = 8;
            // Slot 3 holds level 4's grid. In mode 2, getColorCount treats level 4 specially.
            grids[3] = grid4;
            // Same 15 × 11 layout. The highest assigned index is 150 = 4 + 9 × 15 + 11, so row 10
            // of level 5 is left entirely at 0.
            byte[] grid5 = new byte[169];
            grid5[2] = 15;
            grid5[3] = 11;
            grid5[4] = 6;
            grid5[5] = 5;
            grid5[6] = 3;
            grid5[7] = 3;
            grid5[8] = 5;
            grid5[9] = 7;
            grid5[10] = 5;
            grid5[12] = 5;
            grid5[13] = 7;
            grid5[14] = 5;
            grid5[15] = 3;
            grid5[16] = 3;
            grid5[17] = 5;
            grid5[18] = 6;
            grid5[19] = 6;
            grid5[20] = 5;
            grid5[21] = 3;
            grid5[22] = 5;
            grid5[23] = 7;
            grid5[24] = 5;
            grid5[25] = 5;
            grid5[26] = 5;
            grid5[27] = 5;
            grid5[28] = 7;
            grid5[29] = 5;
            grid5[30] = 3;
            grid5[31] = 5;
            grid5[32] = 6;
            grid5[35] = 6;
            grid5[36] = 5;
            grid5[37] = 5;
            grid5[38] = 7;
            grid5[39] = 8;
            grid5[40] = 8;
            grid5[41] = 1;
            grid5[42] = 8;
            grid5[43] = 8;
            grid5[44] = 7;
            grid5[45] = 5;
            grid5[46] = 5;
            grid5[47] = 6;
            grid5[50] = 6;
            grid5[51] = 5;
            grid5[52] = 7;
            grid5[53] = 8;
            grid5[54] = 8;
            grid5[55] = 1;
            grid5[56] = 1;
            grid5[57] = 8;
            grid5[58] = 8;
            grid5[59] = 7;
            grid5[60] = 5;
            grid5[61] = 6;
            grid5[65] = 6;
            grid5[66] = 6;
            grid5[67] = 7;
            grid5[68] = 8;
            grid5[69] = 8;
            grid5[70] = 1;
            grid5[71] = 2;
            grid5[72] = 1;
            grid5[73] = 8;
            grid5[74] = 8;
            grid5[75] = 7;
            grid5[76] = 6;
            grid5[77] = 6;
            grid5[79] = 6;
            grid5[81] = 6;
            grid5[82] = 8;
            grid5[83] = 8;
            grid5[84] = 1;
            grid5[85] = 2;
            grid5[86] = 2;
            grid5[87] = 1;
            grid5[88] = 8;
            grid5[89] = 8;
            grid5[90] = 6;
            grid5[92] = 6;
            grid5[94] = 6;
            grid5[95] = 7;
            grid5[97] = 6;
            grid5[99] = 1;
            grid5[100] = 6;
            grid5[101] = 2;
            grid5[102] = 6;
            grid5[103] = 1;
            grid5[105] = 6;
            grid5[107] = 7;
            grid5[108] = 6;
            grid5[110] = 7;
            grid5[113] = 7;
            grid5[114] = 6;
            grid5[115] = 6;
            grid5[116] = 6;
            grid5[117] = 6;
            grid5[118] = 7;
            grid5[121] = 7;
            grid5[126] = 7;
            grid5[127] = 7;
            grid5[129] = 1;
            grid5[130] = 1;
            grid5[131] = 1;
            grid5[132] = 1;
            grid5[133] = 1;
            grid5[135] = 7;
            grid5[136] = 7;
            grid5[141] = 7;
            grid5[150] = 7;
            // Slot 4 holds level 5's grid, the highest level mode 0 allows.
            grids[4] = grid5;
            // This is the only grid sized differently: 4 + 15 × 8 = 124 bytes, so its window has 8
            // rows instead of 11.
            byte[] grid6 = new byte[124];
            grid6[2] = 15;
            // With a row count of 8, getGridCell returns 0 on level 6 for any y from 8 upward. In
            // mode 2, getStartRows gives 0 + 8 = 8 for this level instead of 11.
            grid6[3] = 8;
            grid6[4] = 1;
            grid6[5] = 2;
            grid6[6] = 3;
            grid6[7] = 4;
            grid6[8] = 5;
            grid6[9] = 6;
            grid6[10] = 7;
            grid6[12] = 7;
            grid6[13] = 6;
            grid6[14] = 5;
            grid6[15] = 4;
            grid6[16] = 3;
            grid6[17] = 2;
            grid6[18] = 1;
            grid6[19] = 7;
            grid6[20] = 7;
            grid6[21] = 7;
            grid6[22] = 8;
            grid6[23] = 7;
            grid6[24] = 7;
            grid6[25] = 7;
            grid6[26] = 8;
            grid6[27] = 7;
            grid6[28] = 7;
            grid6[29] = 7;
            grid6[30] = 8;
            grid6[31] = 7;
            grid6[32] = 7;
            grid6[33] = 7;
            grid6[34] = 6;
            grid6[35] = 6;
            grid6[36] = 6;
            grid6[37] = 8;
            grid6[38] = 6;
            grid6[39] = 6;
            grid6[40] = 6;
            grid6[41] = 8;
            grid6[42] = 6;
            grid6[43] = 6;
            grid6[44] = 6;
            grid6[45] = 8;
            grid6[46] = 6;
            grid6[47] = 6;
            grid6[48] = 6;
            grid6[49] = 5;
            grid6[50] = 5;
            grid6[51] = 5;
            grid6[52] = 8;
            grid6[53] = 5;
            grid6[54] = 5;
            grid6[55] = 5;
            grid6[56] = 8;
            grid6[57] = 5;
            grid6[58] = 5;
            grid6[59] = 5;
            grid6[60] = 8;
            grid6[61] = 5;
            grid6[62] = 5;
            grid6[63] = 5;
            grid6[64] = 4;
            grid6[65] = 4;
            grid6[66] = 4;
            grid6[67] = 2;
            grid6[68] = 4;
            grid6[69] = 4;
            grid6[70] = 4;
            grid6[71] = 2;
            grid6[72] = 4;
            grid6[73] = 4;
            grid6[74] = 4;
            grid6[75] = 2;
            grid6[76] = 4;
            grid6[77] = 4;
            grid6[78] = 4;
            grid6[79] = 3;
            grid6[80] = 3;
            grid6[81] = 3;
            grid6[82] = 8;
            grid6[83] = 3;
            grid6[84] = 3;
            grid6[85] = 3;
            grid6[86] = 8;
            grid6[87] = 3;
            grid6[88] = 3;
            grid6[89] = 3;
            grid6[90] = 8;
            grid6[91] = 3;
            grid6[92] = 3;
            grid6[93] = 3;
            grid6[94] = 2;
            grid6[95] = 2;
            grid6[96] = 2;
            grid6[97] = 8;
            grid6[98] = 2;
            grid6[99] = 2;
            grid6[100] = 2;
            grid6[101] = 8;
            grid6[102] = 2;
            grid6[103] = 2;
            grid6[104] = 2;
            grid6[105] = 8;
            grid6[106] = 2;
            grid6[107] = 2;
            grid6[108] = 2;
            grid6[109] = 1;
            grid6[110] = 1;
            grid6[111] = 1;
            grid6[112] = 8;
            grid6[113] = 1;
            grid6[114] = 1;
            grid6[115] = 1;
            grid6[116] = 8;
            grid6[117] = 1;
            grid6[118] = 1;
            grid6[119] = 1;
            grid6[120] = 8;
            grid6[121] = 1;
            grid6[122] = 1;
            // Index 123 = 4 + 7 × 15 + 14 is the last cell of row 7 and the last byte of the
            // array. Every element index from 4 to 123 except 11 (row 0, column 7) is assigned.
            grid6[123] = 1;
            // Slot 5 holds level 6's grid.
            grids[5] = grid6;
            // Back to the 15 × 11 layout. The highest assigned index, 161 = 4 + 10 × 15 + 7, is
            // row 10, column 7.
            byte[] grid7 = new byte[169];
            grid7[2] = 15;
            grid7[3] = 11;
            grid7[4] = 1;
            grid7[5] = 2;
            grid7[6] = 3;
            grid7[7] = 4;
            grid7[8] = 5;
            grid7[9] = 6;
            grid7[10] = 7;
            grid7[12] = 7;
            grid7[13] = 6;
            grid7[14] = 5;
            grid7[15] = 4;
            grid7[16] = 3;
            grid7[17] = 2;
            grid7[18] = 1;
            grid7[19] = 7;
            grid7[20] = 7;
            grid7[21] = 8;
            grid7[22] = 7;
            grid7[23] = 7;
            grid7[24] = 8;
            grid7[25] = 7;
            grid7[26] = 7;
            grid7[27] = 8;
            grid7[28] = 7;
            grid7[29] = 7;
            grid7[30] = 8;
            grid7[31] = 7;
            grid7[32] = 7;
            grid7[33] = 8;
            grid7[34] = 6;
            grid7[35] = 6;
            grid7[36] = 8;
            grid7[37] = 6;
            grid7[38] = 6;
            grid7[39] = 8;
            grid7[40] = 6;
            grid7[41] = 6;
            grid7[42] = 8;
            grid7[43] = 6;
            grid7[44] = 6;
            grid7[45] = 8;
            grid7[46] = 6;
            grid7[47] = 6;
            grid7[48] = 8;
            grid7[49] = 5;
            grid7[50] = 5;
            grid7[51] = 8;
            grid7[52] = 5;
            grid7[53] = 5;
            grid7[54] = 8;
            grid7[55] = 5;
            grid7[56] = 5;
            grid7[57] = 8;
            grid7[58] = 5;
            grid7[59] = 5;
            grid7[60] = 8;
            grid7[61] = 5;
            grid7[62] = 5;
            grid7[63] = 8;
            grid7[69] = 2;
            grid7[70] = 2;
            grid7[71] = 2;
            grid7[72] = 2;
            grid7[73] = 2;
            grid7[84] = 8;
            grid7[85] = 8;
            grid7[86] = 8;
            grid7[87] = 8;
            grid7[99] = 8;
            grid7[100] = 1;
            grid7[101] = 8;
            grid7[102] = 1;
            grid7[103] = 8;
            grid7[114] = 8;
            grid7[115] = 1;
            grid7[116] = 1;
            grid7[117] = 8;
            grid7[130] = 8;
            grid7[131] = 1;
            grid7[132] = 8;
            grid7[145] = 8;
            grid7[146] = 8;
            grid7[161] = 8;
            // Slot 6 holds level 7's grid.
            grids[6] = grid7;
            // Same 15 × 11 layout. The highest assigned index is 153 = 4 + 9 × 15 + 14, the last
            // cell of row 9, so row 10 (indices 154 to 168) stays all zero.
            byte[] grid8 = new byte[169];
            grid8[2] = 15;
            grid8[3] = 11;
            grid8[5] = 6;
            grid8[6] = 6;
            grid8[7] = 6;
            grid8[9] = 5;
            grid8[10] = 5;
            grid8[11] = 5;
            grid8[12] = 5;
            grid8[13] = 5;
            grid8[15] = 7;
            grid8[16] = 7;
            grid8[17] = 7;
            grid8[19] = 2;
            grid8[20] = 2;
            grid8[21] = 2;
            grid8[22] = 2;
            grid8[23] = 8;
            grid8[24] = 2;
            grid8[27] = 2;
            grid8[28] = 2;
            grid8[29] = 8;
            grid8[30] = 2;
            grid8[31] = 2;
            grid8[32] = 2;
            grid8[34] = 2;
            grid8[35] = 2;
            grid8[36] = 2;
            grid8[37] = 2;
            grid8[38] = 2;
            grid8[39] = 4;
            grid8[40] = 2;
            grid8[43] = 2;
            grid8[44] = 4;
            grid8[45] = 2;
            grid8[46] = 8;
            grid8[47] = 8;
            grid8[48] = 2;
            grid8[50] = 2;
            grid8[51] = 2;
            grid8[53] = 8;
            grid8[54] = 2;
            grid8[57] = 2;
            grid8[58] = 8;
            grid8[59] = 2;
            grid8[60] = 2;
            grid8[61] = 8;
            grid8[62] = 8;
            grid8[63] = 2;
            grid8[66] = 2;
            grid8[68] = 8;
            grid8[69] = 2;
            grid8[70] = 2;
            grid8[71] = 2;
            grid8[72] = 2;
            grid8[73] = 2;
            grid8[74] = 4;
            grid8[75] = 2;
            grid8[76] = 8;
            grid8[77] = 8;
            grid8[78] = 2;
            grid8[80] = 2;
            grid8[81] = 2;
            grid8[83] = 4;
            grid8[84] = 2;
            grid8[85] = 2;
            grid8[86] = 2;
            grid8[87] = 2;
            grid8[88] = 8;
            grid8[89] = 2;
            grid8[90] = 2;
            grid8[91] = 8;
            grid8[92] = 8;
            grid8[93] = 2;
            grid8[96] = 2;
            grid8[98] = 8;
            grid8[99] = 2;
            grid8[100] = 2;
            grid8[101] = 2;
            grid8[102] = 2;
            grid8[103] = 2;
            grid8[104] = 4;
            grid8[105] = 2;
            grid8[106] = 8;
            grid8[107] = 8;
            grid8[108] = 2;
            grid8[110] = 2;
            grid8[111] = 2;
            grid8[113] = 8;
            grid8[114] = 2;
            grid8[117] = 2;
            grid8[118] = 8;
            grid8[119] = 2;
            grid8[120] = 2;
            grid8[121] = 8;
            grid8[122] = 2;
            grid8[126] = 2;
            grid8[128] = 4;
            grid8[129] = 2;
            grid8[130] = 2;
            grid8[133] = 2;
            grid8[134] = 4;
            grid8[135] = 2;
            grid8[136] = 8;
            grid8[137] = 2;
            grid8[138] = 2;
            grid8[140] = 2;
            grid8[141] = 2;
            grid8[143] = 8;
            grid8[144] = 2;
            grid8[147] = 2;
            grid8[148] = 2;
            grid8[149] = 8;
            grid8[150] = 2;
            grid8[151] = 2;
            grid8[152] = 2;
            grid8[153] = 2;
            // Slot 7 holds level 8's grid.
            grids[7] = grid8;
            // Same 15 × 11 layout. The highest assigned index, 165 = 4 + 10 × 15 + 11, is row 10,
            // column 11.
            byte[] grid9 = new byte[169];
            grid9[2] = 15;
            grid9[3] = 11;
            grid9[4] = 1;
            grid9[5] = 5;
            grid9[11] = 5;
            grid9[17] = 5;
            grid9[18] = 1;
            grid9[19] = 2;
            grid9[20] = 5;
            grid9[21] = 8;
            grid9[25] = 3;
            grid9[26] = 3;
            grid9[30] = 8;
            grid9[31] = 5;
            grid9[32] = 2;
            grid9[35] = 1;
            grid9[37] = 5;
            grid9[38] = 8;
            grid9[40] = 3;
            grid9[41] = 3;
            grid9[42] = 3;
            grid9[44] = 8;
            grid9[45] = 5;
            grid9[47] = 1;
            grid9[50] = 2;
            grid9[53] = 6;
            grid9[54] = 3;
            grid9[55] = 3;
            grid9[56] = 3;
            grid9[57] = 3;
            grid9[58] = 6;
            grid9[61] = 2;
            grid9[65] = 7;
            grid9[66] = 1;
            grid9[67] = 2;
            grid9[69] = 3;
            grid9[70] = 3;
            grid9[71] = 3;
            grid9[72] = 3;
            grid9[73] = 3;
            grid9[75] = 2;
            grid9[76] = 1;
            grid9[77] = 7;
            grid9[79] = 7;
            grid9[80] = 7;
            grid9[82] = 1;
            grid9[83] = 2;
            grid9[84] = 3;
            grid9[85] = 3;
            grid9[86] = 3;
            grid9[87] = 3;
            grid9[88] = 2;
            grid9[89] = 1;
            grid9[91] = 7;
            grid9[92] = 7;
            grid9[95] = 8;
            grid9[99] = 3;
            grid9[100] = 3;
            grid9[101] = 6;
            grid9[102] = 3;
            grid9[103] = 3;
            grid9[107] = 8;
            grid9[109] = 7;
            grid9[110] = 7;
            grid9[113] = 3;
            grid9[114] = 3;
            grid9[115] = 6;
            grid9[116] = 6;
            grid9[117] = 3;
            grid9[118] = 3;
            grid9[121] = 7;
            grid9[122] = 7;
            grid9[125] = 7;
            grid9[128] = 3;
            grid9[129] = 3;
            grid9[130] = 6;
            grid9[131] = 6;
            grid9[132] = 6;
            grid9[133] = 3;
            grid9[134] = 3;
            grid9[137] = 7;
            grid9[139] = 8;
            grid9[140] = 8;
            grid9[142] = 3;
            grid9[143] = 3;
            grid9[144] = 3;
            grid9[145] = 6;
            grid9[146] = 6;
            grid9[147] = 3;
            grid9[148] = 3;
            grid9[149] = 3;
            grid9[151] = 8;
            grid9[152] = 8;
            grid9[157] = 3;
            grid9[160] = 6;
            grid9[161] = 6;
            grid9[162] = 6;
            grid9[165] = 3;
            // Slot 8 holds level 9's grid.
            grids[8] = grid9;
            // Same 15 × 11 layout. The highest assigned index is 152 = 4 + 9 × 15 + 13, so row 10
            // of level 10 is left at 0.
            byte[] grid10 = new byte[169];
            grid10[2] = 15;
            grid10[3] = 11;
            grid10[4] = 5;
            grid10[5] = 7;
            grid10[6] = 6;
            grid10[7] = 6;
            grid10[8] = 6;
            grid10[9] = 7;
            grid10[10] = 5;
            grid10[11] = 2;
            grid10[12] = 5;
            grid10[13] = 7;
            grid10[14] = 6;
            grid10[15] = 6;
            grid10[16] = 6;
            grid10[17] = 7;
            grid10[18] = 5;
            grid10[19] = 5;
            grid10[20] = 7;
            grid10[21] = 8;
            grid10[22] = 8;
            grid10[23] = 7;
            grid10[24] = 5;
            grid10[25] = 3;
            grid10[26] = 3;
            grid10[27] = 5;
            grid10[28] = 7;
            grid10[29] = 8;
            grid10[30] = 8;
            grid10[31] = 7;
            grid10[32] = 5;
            grid10[35] = 5;
            grid10[36] = 7;
            grid10[37] = 8;
            grid10[38] = 7;
            grid10[39] = 5;
            grid10[41] = 2;
            grid10[43] = 5;
            grid10[44] = 7;
            grid10[45] = 8;
            grid10[46] = 7;
            grid10[47] = 5;
            grid10[49] = 1;
            grid10[50] = 5;
            grid10[51] = 7;
            grid10[52] = 7;
            grid10[53] = 5;
            grid10[55] = 2;
            grid10[56] = 2;
            grid10[58] = 5;
            grid10[59] = 7;
            grid10[60] = 7;
            grid10[61] = 5;
            grid10[62] = 1;
            grid10[64] = 8;
            grid10[65] = 8;
            grid10[66] = 5;
            grid10[67] = 7;
            grid10[68] = 5;
            grid10[70] = 2;
            grid10[71] = 3;
            grid10[72] = 2;
            grid10[74] = 5;
            grid10[75] = 7;
            grid10[76] = 5;
            grid10[77] = 8;
            grid10[78] = 8;
            grid10[79] = 1;
            grid10[80] = 1;
            grid10[81] = 5;
            grid10[82] = 5;
            grid10[84] = 2;
            grid10[85] = 3;
            grid10[86] = 3;
            grid10[87] = 2;
            grid10[89] = 5;
            grid10[90] = 5;
            grid10[91] = 1;
            grid10[92] = 1;
            grid10[94] = 1;
            grid10[95] = 1;
            grid10[97] = 5;
            grid10[100] = 2;
            grid10[101] = 3;
            grid10[102] = 2;
            grid10[105] = 5;
            grid10[107] = 1;
            grid10[108] = 1;
            grid10[109] = 8;
            grid10[111] = 8;
            grid10[112] = 8;
            grid10[115] = 2;
            grid10[116] = 2;
            grid10[119] = 8;
            grid10[120] = 8;
            grid10[122] = 8;
            grid10[124] = 8;
            grid10[125] = 8;
            grid10[131] = 2;
            grid10[137] = 8;
            grid10[138] = 8;
            grid10[139] = 8;
            grid10[145] = 8;
            grid10[146] = 8;
            grid10[152] = 8;
            // Slot 9 holds level 10's grid, the highest level mode 2 allows and the last one
            // getGridCell can read.
            grids[9] = grid10;
            // The final field is assigned once, only after all ten slots are filled. Any read of
            // levelGrids after class initialization therefore sees every level present.
            levelGrids = grids;
        }

        // The current level of play.  By default, the level is set to
        // level 1.
        public static int level = 1;
        
        // The current mode of play, 0 initially.
        public static byte mode = 0;
        
        // Determines if a specified level/mode combination is valid (legal).
        
        public static boolean isValid(int lev, int md) {
            // Level 0 and negative levels fail in this check and in the two below. Mode 0 accepts
            // exactly 1 to 5 inclusive.
            if (md == 0 && lev >= 1 && lev <= 5) return true;
            // Mode 1 has no upper bound, so any positive int passes, for example level 40. Methods
            // that index arrays by level, such as getGridCell, must bound the level themselves in
            // this mode.
            if (md == 1 && lev >= 1) return true;
            // The upper bound of 10 equals the number of levelGrids slots. That keeps
            // getStartRows' levelGrids[level - 1] in range for mode 2.
            if (md == 2 && lev >= 1 && lev <= 10) return true;
            
            // Any mode other than 0, 1 or 2 is rejected whatever the level.
            return false;
        }
        
        /**
         * Checks the current static state. setLevel only stores passing pairs, but level and mode
         * are public, non-final fields and can be assigned directly. This check can therefore
         * still return false.
         */
        public static boolean isValid() {
            return isValid(level, mode);
        }
        
        // Gets the index of the high-score table kept for a particular
        // level/mode combination.
        
        public static int getTableIndex(int lev, byte md) {
            // Invalid pairs all map to table 0, so valid pairs use 1 to 7 and never collide with
            // it.
            if (!isValid(lev, md)) return 0;
            switch (md) {
                case 0:
                    // Mode 0 levels 1 to 5 each get their own table, numbered like the level.
                    return lev;
                    
                case 1:
                    // Every mode 1 level shares one table: level 3 and level 40 both give 6.
                    return 6;
                    
                case 2:
                    // Every mode 2 level shares table 7. The numbers 6 and 7 are the same ones
                    // getLevelName accepts for the two mode names.
                    return 7;
                    
                default:
                    // Returns 0 like the invalid case. isValid has already returned 0 for any mode
                    // outside 0 to 2.
                    return 0;
            }
        }
        
        public static int getTableIndex() {
            // The byte mode field is widened to the int parameter, and the byte overload receives
            // it unchanged.
            return getTableIndex(level, mode);
        }
        
        // Level names, each with a long and a short version.  Entries 5
        // and 6 name modes 1 and 2.
        
        public static String longNames[];
        /**
         * shortNames is indexed in step with longNames. getLevelName and getLevelTitle read
         * indices 0 through 6 of both arrays.
         */
        public static String shortNames[];
        
        // Returns a short name if the "long" flag is false, and a longer
        // name if the flag is true.
        
        public static String getLevelName(int level, boolean longName) {
            // Accepts 1–7, where 1–5 are mode 0 levels and 6 and 7 stand for modes 1 and 2,
            // matching getTableIndex. Both name arrays therefore need at least seven entries.
            if (level <= 0 || level > 7) return null;
            // After the lookups below, name is null only when the chosen longNames entry is null.
            String name = null;
            
            // The long names for 6 and 7 are the mode names in longNames[5] and longNames[6].
            if (level <= 5) name = longNames[level - 1];
            if (level == 6) name = longNames[5];
            if (level == 7) name = longNames[6];
            // The short name comes from the same position as the long one, since level - 1 is 5
            // for 6 and 6 for 7. For example, getLevelName(6, false) checks that longNames[5] is
            // non-null, then returns shortNames[5]. When the long entry is null, the short array
            // is never read and null is returned.
            if (name != null && !longName) name = shortNames[level - 1];
            
            // Returns null for arguments outside 1 to 7, which are rejected before any lookup.
            return name;
        }
        
        
        // Returns the number of shots that fill the danger bar for the current level and mode.
        
        public static int getDangerLimit() {
            // If the level/mode combination is invalid, return 1.
            if (!isValid()) return 1;
            
            // Mode 1 above level 4.
            if (mode == 1 && level > 4) return 30 + 10/level;
            
            // Otherwise, use 16 + 24/L.
            return 16 + 24/level;
        }
        
        // Tells the next level after a specified level in the current
        // mode.  Mode 0 stops at level 5; mode 2 wraps from 10 back to 1.
        
        public static int nextLevel(int level) {
            // The argument is incremented first, then clamped using the static mode, not a
            // parameter. In mode 0, 3 becomes 4 and 5 becomes 6, which is clamped back to 5, so
            // the last level repeats.
            if (++level > 5 && mode == 0) level = 5;
            // In mode 2, 10 becomes 11, which wraps to 1. Mode 1 has no clamp, so 7 simply becomes
            // 8.
            if (level > 10 && mode == 2) level = 1;
            
            // Only the parameter, which shadows the static field, has changed. The current level
            // moves only when the result is stored, as advanceLevel does.
            return level;
        }
        
        // Advances the level according to the current mode.
        
        public static void advanceLevel() {
           // No validity check is needed for modes 0 and 2, because nextLevel's clamp and wrap
           // keep the level within their ranges. In mode 1 the level just keeps growing.
           level = nextLevel(level);
        }
        
        // Tells the rows filled at the start of the current level depending on the current
        // mode.  If the level/mode combination is invalid, the count
        // is zero.  The count is defined as follows:
        //  (0) level, up to 8.
        //  (1) level, up to 9.
        //  (2) sum of levelGrids[level - 1][1] and levelGrids[level - 1][3].
        
        public static int getStartRows() {
            // An invalid current pair yields 0 rows.
            if (!isValid()) return 0;
            // isValid caps mode 0 at level 5, so the cap of 8 is never reached here and the result
            // is the level itself, 1 to 5.
            if (mode == 0) return Math.min(level, 8);
            // Mode 1 levels are unbounded, so the cap matters: level 4 gives 4, while level 12
            // gives min(12, 9) = 9.
            if (mode == 1) return Math.min(level, 9);
            // The level is 1 to 10 here, so the index is 0 to 9 and stays in range. Byte 1 is 0 in
            // every grid, so the sum equals the row count: 11 for most levels and 0 + 8 = 8 for
            // level 6.
            if (mode == 2) return levelGrids[level - 1][1] + levelGrids[level - 1][3];

            // Returns 0 like the invalid case, since isValid has already returned for modes
            // outside 0 to 2.
            return 0;
        }
        
        // Tells the colour count for the current level depending on the
        // mode of play.  Chart is as follows:
        //  (0,1) level # + 3 up to 7.
        //  (2) 1 for level 4, 7 otherwise.
        
        public static int getColorCount() {
            // An invalid pair gives 1, not 0, unlike getStartRows.
            if (!isValid()) return 1;
            // In mode 2 only level 4 differs, giving 1. Level 3 or level 10 gives 7.
            if (mode == 2) return (level == 4) ? 1 : 7;
            // Used for modes 0 and 1. Level 1 gives 4, level 2 gives 5, level 3 gives 6, and level
            // 4 or higher gives 7. For example, mode 1 level 20 gives min(23, 7) = 7.
            return Math.min(3 + level, 7);
        }
        
        // Returns the title for the current level and mode.
        
        public static String getLevelTitle(boolean longName) {
            // Forwards the current static level and mode. The byte mode widens to the int
            // parameter.
            return getLevelTitle(level, mode, longName);
        }
        
        // Returns a title for a specified level and mode.  If the long
        // name argument is true, the full name for the mode is used.
        
        public static String getLevelTitle(int level, int mode, boolean longName) {
            // Returning null for invalid pairs also guards the array reads below. Mode 0 levels
            // are then 1 to 5 and never index past slot 4.
            if (!isValid(level, mode)) return null;
            
            switch (mode) {
                case 0:
                    // Mode 0 level n reads slot n - 1 (0 to 4), the same entries getLevelName uses
                    // for levels 1 to 5.
                    if (longName) return longNames[level - 1];
                    return shortNames[level - 1];
                    
                case 1:
                    // The String comes first, so the char and int are appended as text rather than
                    // added as numbers. Mode 1 level 12 gives the entry in slot 5 followed by "
                    // 12".
                    return (longName ? longNames[5] : shortNames[5]) + ' ' + level;
                    
                case 2:
                    // Mode 2 uses slot 6 with the level, 1 to 10, appended after a space.
                    return (longName ? longNames[6] : shortNames[6]) + ' ' + level;                
                    
                default:
                    // Returns null like the invalid case, since isValid has already rejected any
                    // other mode.
                    return null;
            } // end switch
        }

        public static void setLevel(int level, int mode) {
            // An invalid pair is ignored without any signal, so both fields keep their previous
            // values. Neither field is changed on its own.
            if (!isValid(level, mode)) return;
            // The class-qualified names are needed because the parameters shadow the static
            // fields.
            LevelConfig.level = level;
            // The narrowing cast keeps the value unchanged, because isValid has limited mode to 0,
            // 1 or 2.
            LevelConfig.mode = (byte)mode;
        }

        // Returns the grid cell at coordinates (x, y) according to the current level.
        public static int getGridCell(int x, int y) {
            // Only the current level selects the grid; the mode is not consulted. Level 1 maps to
            // slot 0.
            int lev = level - 1;
            // Any level outside 1 to 10, such as mode 1 level 11, gives 0 for every cell instead
            // of indexing past levelGrids.
            if (lev < 0 || lev >= 10) return 0;
            byte[] grid = levelGrids[lev];
            // The window header is read from the grid on every call, so levels with different
            // sizes, such as level 6's 8 rows, are handled by the same code.
            byte col0 = grid[0],
                 row0 = grid[1],
                 nCols = grid[2],
                 nRows = grid[3];
            // These are offsets inside the window. Bytes 0 and 1 are 0 in every grid, so here xD
            // equals x and yD equals y.
            int xD = x - col0,
                yD = y - row0;
            // Rejecting x beyond the column count stops a lookup from wrapping into the next row.
            // Without it, x = 15, y = 0 would read index 19, which is row 1, column 0.
            if (xD < 0 || xD >= nCols) return 0;
            // Rows past the window give 0. On level 6 any y from 8 to 10 lands here.
            if (yD < 0 || yD >= nRows) return 0;
            // Elements are stored row-major after the 4 header bytes. On level 1, x = 2 and y = 7
            // give 4 + 7 × 15 + 2 = 111, which reads 8. For a 15 × 11 window the largest index is
            // 4 + 10 × 15 + 14 = 168, the last byte of the 169-byte array.
            return grid[4 + yD * nCols + xD];
        }
}
