/*
 * Keeps an int array in a record store, one decimal string per record, with ids 1..n. Every
 * operation opens the store, refreshes recordCount and closes it again, so no handle stays open
 * between calls.
 */
import javax.microedition.rms.RecordStore;

public final class SaveStore {

    private RecordStore store;
    private int maxRecords;
    private int recordCount;
    private String storeName;

    public SaveStore(String name, int maxRec) {
        this.storeName = name;
        this.maxRecords = maxRec;
    }

    private void open() {

        try {
            this.store = RecordStore.openRecordStore(this.storeName, true);
            // recordCount is refreshed only here, so getRecordCount opens the store just to update
            // it.
            this.recordCount = this.store.getNumRecords();
        } catch (Exception e) {
            throw new RuntimeException("SaveStore::open() failed");
        }

    }

    private void close() {

        try {
            this.store.closeRecordStore();
            this.store = null;
            System.gc();
        } catch (Exception e) {
            throw new RuntimeException("SaveStore::close() failed");
        }

    }

    public final void saveArray(int[] arr) {
        // a shorter array starts the store anew, so no old record stays behind it
        if (arr.length < this.getRecordCount()) {
            try {
                RecordStore.deleteRecordStore(this.storeName);
            } catch (Exception e) {
            }
        }

        // Records are written in id order, so after the store is deleted the new records get ids
        // 1, 2, ... matching i + 1.
        for (int i = 0; i < arr.length; i++) {
            String value = String.valueOf(arr[i]);
            this.writeString(value, i + 1);
        }
    }

    public final int[] loadArray() {
        int arr[] = new int[this.getRecordCount()];

        for (int i = 0; i < arr.length; i++) {
            String value = this.readRecord(i + 1);
            arr[i] = Integer.parseInt(value);
        }
        return arr;
    }

    public final String writeString(String src, int id) {
        return this.writeRecord(src.getBytes(), id);
    }

    private String writeRecord(byte[] src, int id) {
        String result = "T";

        // Ids past maxRecords return "F" without opening the store.
        if (id > this.maxRecords) {
            return "F";
        }

        try {
            this.open();
            // An id past the current count is added as a new record rather than set, which lines
            // up only when ids are written consecutively.
            if (id > this.recordCount) {
                this.store.addRecord(src, 0, src.length);
                ++this.recordCount;
            } else {
                this.store.setRecord(id, src, 0, src.length);
            }
        } catch (Exception e) {
            result = "F";
        } finally {
            this.close();
        }
        return result;
    }

    public final String readRecord(int id) {
        String result = "";

        try {
            this.open();
            // Ids above maxRecords read the last allowed record, and any failure returns the empty
            // string.
            result = new String(this.store.getRecord(Math.min(id, this.maxRecords)));
        } catch (Exception e) {
        } finally {
            this.close();
        }
        return result;
    }

    public final int getRecordCount() {
        this.open();
        this.close();
        return this.recordCount;
    }
}
