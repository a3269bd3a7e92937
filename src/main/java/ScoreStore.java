import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * A recordStore class. It handles the opening/closing and
 *  reading/writing of records and ignores errors.
 */
public class ScoreStore {

    /**
     * Stays null if the store can't be opened or created; getScore and setScore then do nothing, and
     * the other catches in this class cover only RMS exceptions.
     */
    RecordStore rs = null;

    /**
     * Open or create a recordstore to hold the players top 5 scores
     */
    public ScoreStore(String name) {
        try {
            // true creates the store when it doesn't exist yet.
            rs = RecordStore.openRecordStore(name, true);
        } catch (RecordStoreNotFoundException noDB) {
        } catch (RecordStoreFullException noSpace) {
            //no space left on device
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Close the recordstore
     */
    public void close() throws RecordStoreNotOpenException, RecordStoreException {
        rs.closeRecordStore();
    }

    /**
     * Get number of records in the DB
     */
    public int getCount() {
        int count = 0;
        try {
            // Returns 0 when the store isn't open.
            count = rs.getNumRecords();
        } catch (RecordStoreNotOpenException e) {
        }

        return count;
    }

    /**
     * Add a record to the recordStore
     *  Format is <player~!score!~>
     */
    public void addScore(String data) {
        try {
            // getBytes and the String constructor in getScore both use the platform default
            // encoding, so text written here reads back the same on the same device.
            byte[] raw = data.getBytes();
            // Each add takes the next record id; on a new store the first five adds get ids 1 to
            // 5, the ids the game reads.
            rs.addRecord(raw, 0, raw.length);

        } catch (RecordStoreException rse) {
            //failed to add record to recordstore
        }
    }

    /**
     *  Gets the data for a selected record
     * @param recordID record number in recordstore (starting from 1)
     */
    public String getScore(int recordID) {
        // Stays null if the record can't be read, for example an id with no record or no store.
        String data = null;
        if (rs == null) {
            return data;
        }
        try {
            byte[] raw = rs.getRecord(recordID);
            data = new String(raw, 0, raw.length);
        } catch (RecordStoreNotOpenException e) {
        } catch (InvalidRecordIDException e) {
        } catch (RecordStoreException e) {
        }
        return data;
    }

    /**
     * Sets the record at the specified location
     * @param recordID record number in recordstore (starting from 1)
     */
    public void setScore(String data, int recordID) {
        if (rs == null) {
            return;
        }
        try {
            byte[] raw = data.getBytes();
            // setRecord only replaces an existing record; an unknown id is dropped without notice.
            rs.setRecord(recordID, raw, 0, raw.length);
        } catch (RecordStoreNotOpenException e) {
        } catch (InvalidRecordIDException e) {
        } catch (RecordStoreException e) {
        }
    }
}
