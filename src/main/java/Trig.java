/**
 * Integer lookup-table trigonometry, scaled so that 1.0 is 255, plus a rectangle overlap test.
 */
public final class Trig
{
    /**
     * sine values from 0 to 90 degrees, translated to unsigned char range
     */
    public final static char [] sineTable =
    {
        0 // 0
 ,      4 // 1
 ,      8 // 2
 ,     13 // 3
 ,     17 // 4
 ,     22 // 5
 ,     26 // 6
 ,     31 // 7
 ,		35 // 8 
 ,		39 // 9 
 ,		44 // 10
 ,		48 // 11
 ,		53 // 12
 ,		57 // 13
 ,		61 // 14
 ,		65 // 15
 ,		70 // 16
 ,		74 // 17
 ,		78 // 18
 ,		83 // 19
 ,		87 // 20
 ,		91 // 21
 ,		95 // 22
 ,		99 // 23
 ,		103 // 24
 ,		107 // 25
 ,		111 // 26
 ,		115 // 27
 ,		119 // 28
 ,		123 // 29
 ,		127 // 30
 ,		131 // 31
 ,		135 // 32
 ,		138 // 33
 ,		142 // 34
 ,		146 // 35
 ,		149 // 36
 ,		153 // 37
 ,		156 // 38
 ,		160 // 39
 ,		163 // 40
 ,		167 // 41
 ,		170 // 42
 ,		173 // 43
 ,		177 // 44
 ,		180 // 45
 ,		183 // 46
 ,		186 // 47
 ,		189 // 48
 ,		192 // 49
 ,		195 // 50
 ,		198 // 51
 ,		200 // 52
 ,		203 // 53
 ,		206 // 54
 ,		208 // 55
 ,		211 // 56
 ,		213 // 57
 ,		216 // 58
 ,		218 // 59
 ,		220 // 60
 ,		223 // 61
 ,		225 // 62
 ,		227 // 63
 ,		229 // 64
 ,		231 // 65
 ,		232 // 66
 ,		234 // 67
 ,		236 // 68
 ,		238 // 69
 ,		239 // 70
 ,		241 // 71
 ,		242 // 72
 ,		243 // 73
 ,		245 // 74
 ,		246 // 75
 ,		247 // 76
 ,		248 // 77
 ,		249 // 78
 ,		250 // 79
 ,		251 // 80
 ,		251 // 81
 ,		252 // 82
 ,		253 // 83
 ,		253 // 84
 ,		254 // 85
 ,		254 // 86
 ,		255 // 87
 ,		255 // 88
 ,		255 // 89
 ,		255 // 90
    };
    
    /**
     * Get sine value, scaled to unsigned char range, from a lookup table.
     * Avoid negative numbers and numbers greater than 359 for speed.
     * 
     * @return sin(degrees)
     * @param degrees angle in degrees
     */
    public static int sin(int degrees)
    {
        // what to do when value is negative
        if (degrees < 0)
        {
            // Lifts a negative angle by whole turns to a non-negative one: -30 becomes 330 and
            // -400 becomes 320.
            degrees += (-degrees / 360) * 360 + 360;  // shift to positive value 
        }
        
        
        degrees = degrees % 360;
        
        int evenQuadrant;
        evenQuadrant = degrees % 180;
        if (evenQuadrant > 90)
        {
        	// Folds 91..179 onto 89..1, so 120 and 300 both read index 60.
        	evenQuadrant = 180 - evenQuadrant;  // find the column index
        }
        
        int value;
        value = sineTable[evenQuadrant];
        
        // third and fourth quadrants are negative
        if (degrees > 179)
        {
             // Angles 180..359 give negative values, so results lie in -255..255; at 180 the table
             // gives 0.
             value = -value;
        }
        
        return value;
    }
    
    /**
     * Get cosine value, scaled to unsigned char range, from a lookup table.
     * 
     * @return cos(degrees)
     * @param degrees angle in degrees
     */
    public static int cos(int degrees)
    {
        // cos(0) = sin(90) = 255.
        return sin(degrees + 90);
    }
    
    /**
     * Find out whether two rectangles intersect.
     * 
     * @param x1 first rectangle x coordinate
     * @param y1 first rectangle y coordinate
     * @param width1 first rectangle width
     * @param height1 first rectangle height
     * @param x2 second rectangle x coordinate
     * @param y2 second rectangle y coordinate
     * @param width2 second rectangle width
     * @param height2 second rectangle height
     * @return true if rectangles intersect
     */
    public static boolean rectsOverlap( int x1,  int y1, int width1, int height1, int x2, int y2, int width2, int height2)
    {
        // Shared edges do not count, so x1 0, width1 10, x2 10 gives false. A zero width or height
        // never overlaps.
        if (Math.max(x1, x2) >= Math.min(x1 + width1, x2 + width2))
        {
            return false;
        }
        
        if (Math.max(y1, y2) >= Math.min(y1 + height1, y2 + height2))
        {
            return false;
        }
        
        return true;
    }
}
