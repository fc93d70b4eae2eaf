import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * 
 * Saved game state: whether a game is in progress, mode, level
 * and points, plus a separately stored sound flag.
 * 
 */
public final class GameSettings
{
    //
    // Loaded attributes
    //
    
    //
    // Header attributes
    //
    
    public boolean started;    // whether a game was saved as in progress
    public byte mode;        // what mode game started in
    public long points;            // points reached
    public int level;        // what level game was playing last
    
    //
    // Persistent storage
    //
 
    /** Persistence method. */
    public RecordStore store = null;
    
    /**
     * Default constructor
     * 
     * @param storeName record store name
     */
    public GameSettings(final String storeName) throws Exception
    {
        store = RecordStore.openRecordStore(storeName, true);
        
        points = 0;
        level = 0;
        
        // State
        
        started = false;
        // Stays true for a new store, which saves it as the default.
        soundEnabled = true;
        
        load();
    }
    
    /**
     * Close record store for last time
     */
    public final void close()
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
    
    /**
     * Whether a game was saved as in progress
     * @return true if the last header was written by save()
     */
    public final boolean isStarted()
    {
        return started;
    }
    
    
    /**
     * Load or create settings from record store
     * @throws exception if record store is invalid
     */
    public final void load() throws Exception
    {
        if (store == null)
        {
            throw new Exception();
        }
        
        final int recordCount = store.getNumRecords();
        
        if (recordCount == 0)
        {
            // create record store
            writeHeader(true);
            // This must follow writeHeader: with the header as record 1 the count is 1, so the
            // flag is added as record 2.
            saveSoundEnabled();
            
            return;
        }
        
        // Record 1 is the header and record 2 the flag.
        byte[] buffer = store.getRecord(1);
        
        if (buffer == null)
        {
            throw new Exception();
        }
        
        ByteArrayInputStream inBytes = new ByteArrayInputStream(buffer);
        DataInputStream data = new DataInputStream(inBytes);
        
        // The read order must match writeHeader: boolean, long, int, byte, 14 bytes in all.
        started = data.readBoolean();
        
        points = data.readLong();
        
        level = data.readInt();
        
        mode = data.readByte();
        
        buffer = store.getRecord(2);
        
        if (buffer == null)
        {
            throw new Exception("");
        }
        
        inBytes = new ByteArrayInputStream(buffer);
        data = new DataInputStream(inBytes);
        
        soundEnabled = data.readBoolean();
    }
    
    
    /**
     * Save header to permanent storage, marking the game as started
     * @throws exception if there's a database error
     */
    public final void save() throws Exception
    {
        // Only this path saves started as true; a fresh store is written with false.
        writeHeader(false);
    }
    
    /**
     * Save header
     * @param purge whether to invalidate game status information
     * @throws exception if record store is invalid or corrupt
     */
    private void writeHeader(final boolean purge) throws Exception
    {
        if (store == null)
        {
            throw new Exception();
        }
        
        final int recordCount = store.getNumRecords();
        
        final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(outBytes);
        
        // purge saves started as false but keeps the current points, level and mode.
        started = !purge;
        data.writeBoolean(started);  // current status
        
        data.writeLong(points);
        
        data.writeInt(level);
        
        data.writeByte(mode);
        
        final byte[] buffer = outBytes.toByteArray();
        
        // Adds only to an empty store; otherwise record 1 is overwritten.
        if (recordCount == 0)  // check 
        {
            store.addRecord(buffer, 0, buffer.length);
        }
        else
        {
            store.setRecord(1, buffer, 0, buffer.length);
        }
    }
    
    /**
     * Sound flag kept in the second record 
     */
    public boolean soundEnabled;
    
    /**
     * Save the sound flag to the second record
     * @throws exception if there's a database error
     */
    public final void saveSoundEnabled() throws Exception
    {
        final int recordCount = store.getNumRecords();
        
        final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(outBytes);
        
        data.writeBoolean(soundEnabled);
        
        final byte[] buffer = outBytes.toByteArray();
        
        // Adds the flag when only the header exists and replaces it when both exist; any other
        // count writes nothing.
        if (recordCount == 1)
        {
            store.addRecord(buffer, 0, buffer.length);
        }
        if (recordCount == 2)
        {
            store.setRecord(2, buffer, 0, buffer.length);
        }
    }
    
} // GameSettings
