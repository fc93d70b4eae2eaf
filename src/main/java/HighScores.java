import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * 
 * High score screen
 * 
 */
public final class HighScores extends Screen
{
    //
    // point and name collection
    //
    
    /**
     * Raw data: ranks of last high scores (0 is first). -1 means no rank.
     */
    public int[] ranks;
    
    /**
     * Raw data: scores of high scores 
     */
    public long[] scores;
    
    /**
     * Raw data: names of high scores 
     */
    public String[] names;
    
    /**
     * Number of rows stored in each table 
     */
    public int rowCount = 5;
    
    /**
     * Length of player names 
     */
    public int nameLength = 6;
    
    /**
     * Name that player entered last 
     */
    public String currentName;
    
    /**
     * Default name (initially) 
     */
    public static String defaultName = "Player";
    
    /**
     * Default names of the rows in a new table 
     */
    public static String[] defaultNames = {"Robin", "Casey", "Jamie", "Morgan", "Taylor"};
    
    //
    // Points to add to current score
    //
    
    /**
     * Points of current score 
     */
    public long points;
    
    /**
     * Is it ok to record score at this time?
     */
    public boolean canRecord;
    
    //
    // layout
    //
    
    public Font rowFont;
    public Font titleFont;
    public Font footerFont;
    
    /**
     * Height of title, with padding. 
     */
    public int titleHeight;
    
    /**
     * Height of each row, with padding 
     */
    public int rowHeight;
    
    /**
     * x position of divider between names and scores
     */
    public int scoreX;
    
    /**
     * Top of drawn title text
     */
    public int titleY;
    
    /**
     * Y-coordinate of bottom of table
     */
    public int tableBottom;
    
    /**
     * Top of drawn footer text
     */
    public int footerY;
    
    /**
     * Top Y-coordinate of table 
     */
    public int topY;
    
    
    
    //
    // buttons
    //
    
    public int buttonCount = 4;
    
    /**
     * Stays null unless createButtons gets a sequence; drawTable and updateFooter then skip the
     * buttons.
     */
    public AnimatedSprite[] buttons = null;
    
    /**
     * Only updateFooter sets this, and it returns early without buttons, so without buttons no
     * footer text is drawn.
     */
    public String footerText;
    
    //
    // blinking highlight
    //
    
    /**
     * Current table displayed
     */
    public int selectedTable;
    
    /**
     * Should a high ranking be displayed in the selected table?
     */
    public boolean showRank;
    
    /**
     * Milliseconds per blink phase, so a full on/off cycle takes twice this.
     */
    public int blinkInterval = 1000;  // 1 second
    
    public boolean blinkOn;  // is blinking row drawn in black?
    
    public long lastBlinkTime;
    
    //
    // table counting
    //
    
    /**
     * Number of tables in high score file 
     */
    public int tableCount;
    
    /**
     * Index of current table. Used for recording and saving scores.
     */
    public int currentTable;
    
    
    //
    // Persistent storage
    //
    
    public RecordStore store = null;
    
    //
    // misc.
    //
    
    
    /**
     * Clear points and allow recording of a new score
     */
    public final void resetScore()
    {
        points = 0;
        // Until this runs, nothing can be recorded, since the constructor starts with canRecord
        // false.
        canRecord = true;
    }
    
    /**
     * Create buttons
     * @param game game screen whose face images the buttons share
     */
    public final void createButtons(final GameScreen game)
    {
        if (game == null)
        {
            return;
        }
        buttons = new AnimatedSprite[buttonCount];
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i] = new AnimatedSprite(game);
        }
    }
    
    
    /**
     * 
     * Make empty records in specified file.
     * @param fileName record store file name
     * @param tableCount number of tables to store
     * @throws exception if there's a database error
     */
    public HighScores(final String fileName, int tableCount) throws Exception
    {
        // Fewer than one table is raised to one so the arrays and record numbering stay valid.
        if (tableCount <= 0)
        {
            tableCount = 1;
        }
        this.tableCount = tableCount;
        
        // Table numbers start at 1, and record n in the store holds table n.
        currentTable = 1;
        
        store = RecordStore.openRecordStore(fileName, true);
        
        points = 0;  // added to score
        canRecord = false;
        
        ranks = new int[tableCount];
        
        // Tables are packed row-major: row r of table t is at (t - 1) * rowCount + r. With 5 rows,
        // table 2 row 0 is index 5.
        scores = new long[rowCount * tableCount];
        names = new String[rowCount * tableCount];
        
        // The arrays must exist before this. Defaults stay in place for any table load() does not
        // overwrite.
        initDefaults();
        
        // Needs the store opened above; stored tables replace the defaults. A failed load closes it.
        try
        {
            load();
        }
        catch (final Exception e)
        {
            closeStore();
            throw e;
        }
        
        // layout() sets height, which updateFooter and drawTable use.
        layout();
        
    }
    
    /**
     * Get whether current rank of table is high enough
     * to actually get on table.
     * 
     * @return true if the name needs to be recorded. Will not record name
     *      when this function returns false.
     */
    public final boolean qualifies()
    {
        // A score can rank yet already be recorded, because recording clears canRecord.
        if (canRecord && findRank() >= 0)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Record current score with the current name if it qualifies on the current table
     * @return new rank 
     * @throws exception if not playing table
     */
    public final int recordCurrent() throws Exception
    {
        return insertScore(currentName,false);
    }
    
    
    /**
     * 
     * Get rank that was achieved by last score on a table
     * 
     * @return rank of last score, or -1 if there wasn't one
     * @param tableNum the table to get the rank for
     */
    public final int getRank(int tableNum) 
    {
        if (!isValidTable(tableNum))
        {
            return -1;  // client shouldn't ask for these table ranks
        }
        
        // ranks is zero-based while table numbers are one-based.
        return ranks[tableNum - 1];
    }
    
    
    /**
     * Add points to current score.
     * Score is saved when insertScore() is called.
     * 
     * @param i number of points to add to current score. be careful to 
     *      prevent stack overflow into negative values
     */
    public final void addPoints(final long i)
    {
        // long addition wraps to a negative value on overflow.
        points += i;
    }
    
    /**
     * 
     * Get number of points that was added by addPoints().
     * 
     * @return number of points
     */
    public final long getPoints()
    {
        return points;
    }
    
    /**
     * 
     * Record score with the given name and keep it as current name.
     * 
     * @param name String with printable characters. It is trimmed
     * to the name length.
     * @return new rank, or -1 if score doesn't qualify
     * @throws exception if there's a database error
     */
    public final int recordName(final String name) throws Exception
    {
        // Unlike recordCurrent, this keeps the trimmed name as currentName and writes the name
        // record.
        return insertScore(name,true);
    }
    
    /**
     * 
     * Insert the score into the current table and save the table.
     * 
     * @param name player's name
     * @param store whether to also keep and save name as current name
     * @return new rank, or -1 if score doesn't qualify
     * @throws exception if no table is selected or there's a database error
     */
    public final int insertScore(final String name, boolean store) throws Exception
    {
        // An invalid table throws here, while findRank just returns -1.
        if (!isValidTable(currentTable))
        {
            throw new Exception();
        }
        
        final String nameCopy = trimName(name);
        
        // The rank is found before the canRecord check, and both must pass.
        final int i = findRank();
        
        if (i == -1 || !canRecord)
        {
            // high score didn't deserve to get in high score list
            return -1;
        }
        
        // This is cleared before saving, so even a failed save blocks entering the same score
        // twice.
        canRecord = false;  // make sure player doesn't enter name again
        
        // The rank is kept so paint() can blink the new row.
        ranks[currentTable - 1] = i;
        
        // move scores and names after this one back.
        // if last place, it's just bumped out
        for (int j = rowCount - 1; j > i ; j--)
        {
            // Walking from the bottom up moves each row one place down before it is overwritten,
            // and the old last row is dropped. For example, 45 points on [50,40,30,20,10] gives
            // rank 1 and [50,45,40,30,20].
            int index = j + (currentTable - 1) * rowCount;  // two dimensional row-major array
            int copyFromIndex = index - 1;  // copy from one place before
            scores[index] = scores[copyFromIndex];
            names[index] = names[copyFromIndex];
        }
        int index = i + (currentTable - 1) * rowCount;
        scores[index] = points;
        names[index] = nameCopy;
        
        // Inside this method `store` is the boolean parameter, which hides the record store field;
        // saveName and saveTable still use the field.
        if (store)
        {
            currentName = nameCopy;
            saveName();
        }
        
        // Only the current table's record is rewritten.
        saveTable(currentTable);
        
        return i;
    }
    
    /**
     * Save name to permanent storage
     */
    public final void saveName() throws Exception
    {
        if (store == null)
        {
            throw new Exception();
        }
        
        final int nextIndex = store.getNextRecordID();
        
        final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(outBytes);
        
        // currentName must not be null; initDefaults in the constructor sets it.
        final int len = currentName.length();
        // The name record follows the tables, so with 3 tables it is record 4.
        final int index = 1 + tableCount;
        
        int i;
        // Longer names are cut and shorter ones padded, so the record is always nameLength chars,
        // which is 12 bytes with the default 6.
        final int extent = len > nameLength ? nameLength : len;
        for (i = 0; i < extent; i++)
        {
            data.writeChar(currentName.charAt(i));
        }
        // extend rest with spaces
        
        for (i = extent; i < nameLength; i++)
        {
            data.writeChar(' ');
        }
        
        final byte[] buffer = outBytes.toByteArray();
        
        // The next ID equals the name's slot only while the name record does not exist yet;
        // otherwise the record is replaced in place.
        if (nextIndex == index)  // add a new record
        {
            store.addRecord(buffer, 0, buffer.length);
        }
        else
        {
            store.setRecord(index, buffer, 0, buffer.length);
        }
    }
    
    /**
     * Toggle blinking of the ranked row
     */
    public final void animate()
    {
        // update blinking rank in table
        if (System.currentTimeMillis() - lastBlinkTime >= blinkInterval)
        {
            // The next phase is timed from now, not from the previous deadline, so late calls
            // stretch a phase instead of catching up.
            lastBlinkTime = System.currentTimeMillis();
            
            blinkOn = ! blinkOn;
        }
    }
    
    /**
     * The game loop's step: the ranked row blinks while the table is shown
     */
    public final void update()
    {
        animate();
    }
    
    
    
    /**
     * Find rank that points qualify for on current table
     * @return rank, where 0 is first and -1 means no rank 
     * or current table invalid
     */
    public final int findRank()
    {
        if (!isValidTable(currentTable))
        {
            return -1;
        }
        
        // find rank for this table
        int i;
        
        int offset;
        offset = (currentTable - 1) * rowCount;  // go to correct row
        for (i = 0; i < rowCount; i++)
        {
            // The test is strictly greater, so a tie ranks below the stored score, and equalling
            // the last row does not qualify. With [50,40,30,20,10], 30 points gives rank 3 and 10
            // points gives -1.
            if (points > scores[offset])
            {
                return i;
            }
            
            offset++;
        }
        
        // points do not qualify for this table
        return -1;
    }
    
    /**
     * Write score table to permanent storage
     * @param index a table index between 1 and number of tables
     * @throws exception if there was a record store error
     */
    public final void saveTable(final int index) throws Exception
    {
        if (store == null)
        {
            throw new Exception();
        }
        
        final int nextIndex = store.getNextRecordID();
        
        if (!isValidTable(index))
        {
            // client shouldn't want to save table outside legal range
            
            throw new Exception();
        }
        
        final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(outBytes);
        
        int i,j;
        int offset;
        
        offset = (index - 1) * rowCount;  // point to correct row
        for (i = 0; i < rowCount; i++)
        {
            // Each row is an 8-byte long followed by nameLength two-byte chars, so with the
            // defaults a table is 5 × (8 + 12) = 100 bytes. load() reads exactly this layout.
            data.writeLong(scores[offset]);
            final int len = names[offset].length();
            
            final int extent = len > nameLength ? nameLength : len;
            for (j = 0; j < extent; j++)
            {
                data.writeChar(names[offset].charAt(j));
            }
            // extend rest with spaces
            
            for (j = extent; j < nameLength; j++)
            {
                data.writeChar(' ');
            }
            
            offset++;
        }
        
        final byte[] buffer = outBytes.toByteArray();
        
        // On a fresh store, record IDs are handed out in order, so the next ID equals the table
        // number only for a table not yet written. This relies on tables 1..tableCount being
        // created in order before the name record.
        if (nextIndex == index)  // add a new record
        {
            store.addRecord(buffer, 0, buffer.length);
        }
        else
        {
            store.setRecord(index, buffer, 0, buffer.length);
        }
    }
    
    /**
     * Load any saved tables from permanent storage 
     * @throws exception if there's a database error
     */
    public final void load() throws Exception
    {
        if (store == null)
        {
            throw new Exception();
        }
        
        final int recordCount = store.getNumRecords();
        // An empty store gets the defaults written in order, tables first and then the name, so
        // each record ID matches its slot.
        if (recordCount == 0)
        {
            initDefaults();
            for (int i = 1; i <= tableCount; i++)
            {
                saveTable(i);
            }
            saveName();  // create name record
            return;
        }
        
        int i,j;
        int offset;
        
        int index;  // starts with 1, in Java style
        for (index = 1; index <= tableCount + 1; index++)
        {
            // RMS record IDs start at 1, matching the 1-based table numbers; the name is record
            // tableCount + 1.
            final byte[] buffer = store.getRecord(index);  // note that record count starts with 1, not 0
            if (buffer == null)
            {
                throw new Exception();
            }
            
            final ByteArrayInputStream inBytes = new ByteArrayInputStream(buffer);
            final DataInputStream data = new DataInputStream(inBytes);
            
            if (index == tableCount + 1)
            {
                // load local name from last record
                
                char[] letters = new char[nameLength];
                
                for(i = 0; i < letters.length; i++)
                {
                    letters[i] = data.readChar();
                }
                
                String tempName = new String(letters);
                
                currentName = trimName( tempName);
            }
            else  // load other tables
            {
                char[] letters;
                letters = new char[nameLength];
                
                offset = (index - 1) * rowCount;  // point to correct row
                
                for(i = 0; i < rowCount; i++)
                {
                    scores[offset] = data.readLong();
                    
                    // Exactly nameLength chars are read per name, so changing nameLength changes
                    // the record layout of every stored table.
                    for(j = 0; j < letters.length; j++)
                    {
                        letters[j] = data.readChar();
                    }
                    
                    // new String copies the chars, so reusing letters for the next row is fine.
                    names[offset] = new String(letters);
                    names[offset] = trimName( names[offset]);
                    
                    offset++;
                }
            }
        }
    }
    
    /**
     * Make name string meet specifications.
     * @param tempName name to trim
     * @return name without line breaks, trimmed to name length
     */
    public final String trimName(final String tempName)
    {
        // tempName must not be null. Only '\n' is replaced; trim() also drops leading and trailing
        // spaces, such as the padding on loaded names.
        String name = tempName;
        // remove unwanted useless characters
        
        name = name.replace('\n', ' ');
        
        // trim
        
        name = name.trim();
        
        // The name is cut, then trimmed again so a space at the cut point is not kept: "Robin Z"
        // becomes "Robin " and then "Robin".
        if (name.length() > nameLength)
        {
            name = name.substring(0,nameLength).trim();
        }
        
        return name;
    }
    
    /**
     * Fill high score tables with default names and scores, just in case
     * the record store fails, or the table shows up empty.
     */
    public final void initDefaults()
    {
        currentName = trimName(defaultName);
        
        int i,j;
        int offset;
        
        offset = 0;  // start with beginning of table
        for (i = 1; i <= tableCount; i++)
        {
            ranks[i - 1] = -1;  // no rank yet
            
            offset = (i - 1) * rowCount;
            for (j = 0; j < rowCount; j++)
            {
                // Scores descend as 50, 40, 30, 20, 10 with five rows, so new tables are already
                // in rank order.
                scores[offset] = (rowCount - j) * 10;
                
                // defaultNames needs at least rowCount entries; every table gets the same names.
                names[offset] = trimName(defaultNames[j]);
                
                offset++;
            }
        }
    }
    
    /**
     * Find out if table is in valid range, based on table count
     * given to constructor.
     * 
     * @return true if the table is valid
     * @param index a table number
     */
    public final boolean isValidTable(final int index)
    {
        return (index > 0 && index <= tableCount);
    }
    
    /**
     * Get score row on a table.
     * 
     * @param tableNum a table number
     * @param n index of row on the table
     * @return score of row, or 0 if table or row is out of range
     */
    public final long getScore(final int tableNum, final int n)
    {
        if (!isValidTable(tableNum))
        {
            return 0;
        }
        
        if (n < 0 || n >= rowCount)
        {
            return 0;
        }
        
        return scores[(tableNum - 1) * rowCount + n];
    }
    
    /**
     * Get name row on a table.
     * 
     * @param tableNum a table number
     * @param n index of row on the table
     * @return name of row, or null if table or row is out of range
     */
    public final String getName(final int tableNum, final int n)
    {
        if (!isValidTable(tableNum))
        {
            return null;
        }
        
        if (n < 0 || n >= rowCount)
        {
            return null;
        }
        
        return names[(tableNum - 1) * rowCount + n];
    }
    
    /**
     * Get name that was input last
     * @return name that was input last 
     */
    public final String getCurrentName()
    {
        return currentName;
    }
    
    /**
     * Draw specified table.
     * @param g graphics
     * @param highlightRank index of row to flash, or -1 if no row should be highlighted
     * @param tableNum a table number
     */
    public final void drawTable(final Graphics g, final int tableNum, final int highlightRank)
    {
        if (!isValidTable(tableNum))
        {
            return;
        }
        
        
        // draw table of scores
        
        g.setFont(titleFont);
        
        // draw background
        int y = 0;
        
        g.setColor(0, 0, 80);
        g.fillRect(0, topY, width, titleHeight);
        
        Screen.drawOutlinedText(g, Snood.tableTitle, 0xffff1e, 0xfa9600, false, width / 2, titleY,
                Graphics.HCENTER | Graphics.TOP, g.getFont().getHeight());
        
        
        y = y + topY + titleHeight;
        g.setFont(rowFont);
        
        // draw top edge
        g.drawLine(0,y,width,y);
        
        g.drawLine(scoreX,y,scoreX,tableBottom);
        
        for (int i = 0; i < rowCount; i++)
        {
            // With no highlight all rows are black; otherwise the other rows are dimmed so the
            // blinking row stands out.
            if (highlightRank < 0)
            {
                g.setColor(0x000000);
            }
            else if (highlightRank == i)
            {
                if (blinkOn)
                {
                    g.setColor(0,0,0);  // numbers
                }
                else
                {
                    g.setColor(0,160,160);
                }
            }
            else
            {
                g.setColor(0,70,70);
            }
            
            
            
            final String numberString = "" + getScore(tableNum,i);  // '+' converts the long to string
            
            int drawY;
            // Centres the text in its row, then moves it 2 px down to clear the line above.
            drawY = y + (rowHeight - rowFont.getHeight()) / 2;
            drawY += 2;  // push below edge
            
            g.drawString(numberString, width - 2, drawY, Graphics.TOP | Graphics.RIGHT);
            
            g.drawString(getName(tableNum,i), 2, drawY, Graphics.TOP | Graphics.LEFT);
            
            y += rowHeight;
            
            g.setColor(0,0,0);
            g.drawLine(0,y,width,y);
        }
        
        // footer panel
        
        g.setFont(footerFont);
        
        g.setColor(0, 0, 80);
        
        // Starts one pixel below tableBottom so the line under the last row stays visible.
        g.fillRect(0, tableBottom + 1, width, height - (tableBottom + 1));
        
        final String text = footerText;
        if (text != null)
        {
            Screen.drawOutlinedText(g, text, 0xffff1e, 0x32ffff, false, width / 2, footerY,
                    Graphics.HCENTER | Graphics.TOP, g.getFont().getHeight());
        }
        
        if (buttons != null)
        {
            for (int i = 0; i < buttons.length; i++)
            {
                buttons[i].paintAnimated(g);
            }
        }
        
        // outline
        g.setColor(0, 0, 0);
        // drawRect covers width + 1 by height + 1 pixels, hence the -1s to stay on screen.
        g.drawRect(0, topY, width - 1, height - topY - 1);
        
        
    }
    
    /**
     * Draw selected table and according panel.
     * 
     * @param g graphics
     */
    public final void paintContent(final Graphics g)
    {
        if (showRank)
        {
            // getRank returns -1 when there is no score, which drawTable treats as no highlight.
            drawTable(g, selectedTable, getRank(selectedTable));
        }
        else
        {
            drawTable(g, selectedTable, -1);
        }
    }
    
    /**
     * 
     * Get length of player name
     * @return max length of player name (in any table)
     */
    public final int getNameLength()
    {
        return nameLength;
    }
    
    /**
     * Close record store for last time
     */
    public final void closeStore()
    {
        try
        {
            if (store == null)
            {
                return;
            }
            
            store.closeRecordStore();
        }
        catch (final RecordStoreException e)
        {
            // Errors are printed, not thrown.
            e.printStackTrace();
        }
    }
    
    
    //
    // layout methods
    //
    
    /**
     * Calculate layout variables that depend on physical size
     */
    public final void layout()
    {
        titleFont = Screen.fontBoldLarge;
        
        footerFont = Screen.fontBoldLarge;
        
        rowFont = Screen.fontBoldMedium;
        
        titleHeight = 18;
        titleHeight += titleFont.getHeight();
        
        rowHeight = 8;
        rowHeight += rowFont.getHeight();
        
        scoreX = width / 2;  // divider between names and scores
        
        topY = 0;
        
        // With topY 0 and a 20 px title font, titleHeight is 38 and titleY is (38 - 20) / 2 + 2 =
        // 11.
        titleY = (topY + titleHeight) - titleFont.getHeight();
        titleY /= 2;
        titleY += 2;
        
        tableBottom = topY + titleHeight + rowCount * rowHeight;
        
        // height is overridden here so the screen ends just below the footer; updateFooter and
        // drawTable depend on it.
        height = tableBottom + footerFont.getHeight() + 17;
        
        // This works out to tableBottom + 10: (2 * tableBottom + 17) / 2 rounds down to
        // tableBottom + 8, then 2 is added.
        footerY = (tableBottom + height - footerFont.getHeight()) / 2;
        footerY += 2;
    }
    
    /**
     * Do updates that need to be done when showing screen
     */
    public final void show()
    {
        updateFooter(selectedTable);
        // Restarts the blink so the ranked row is first shown in black for a full interval.
        blinkOn = true;
        lastBlinkTime = System.currentTimeMillis();
        
        super.show();
    }
    
    /**
     * Set footer text and place buttons to the left and right of it.
     * 
     * @param index a table number
     */
    public final void updateFooter(final int index)
    {
        if (buttons == null)
        {
            return;
        }
        
        String text = LevelConfig.getLevelName(index,true);
        int textWidth = 0;
        final int smallButtonSize = 13;
        
        if (text != null)
        {
            // use short text if centered buttons run into it
            final int extra = width - footerFont.stringWidth(text);
            // With 4 buttons, the long name is kept only if it leaves more than 4 × 14 = 56 px
            // free. At width 176, a 130 px text leaves 46, so the short name is used.
            if (extra <= buttons.length * (smallButtonSize + 1))
            {
                text = LevelConfig.getLevelName(index,false);
            }
            textWidth = footerFont.stringWidth(text);
        }
        
        footerText = text;
        
        // Centres a height of 11 between tableBottom and height.
        final int buttonY = (tableBottom + height - 11) / 2;
        final int textLeft = (width - textWidth) / 2;
        final int textRight = textLeft + textWidth;
        // With an odd button count, the extra button goes to the right.
        final int half = buttons.length / 2;
        
        for (int i = 0; i < buttons.length; i++)
        {
            int buttonX;
            // Each half of the buttons is centred in the gap on its side of the text, 13 px apart.
            // At width 176 with 100 px text, textLeft is 38, so the left buttons sit at 7 and 20;
            // textRight is 138, so the right ones sit at 145 and 158.
            if (i < half)
            {
                // left buttons
                buttonX = (textLeft - smallButtonSize * half) / 2 + 1 + i * smallButtonSize;
            }
            else
            {
                // right buttons
                buttonX = (textRight + width - smallButtonSize * half) / 2 + 1 + (i - half) * smallButtonSize;
            }
            // Each button starts from a random frame.
            final int frameIndex = GameScreen.randomBasicColor();
            buttons[i].setPosition(buttonX, buttonY, frameIndex);
        }
    }
    
} // HighScores
