// SKELETON
package javax.microedition.rms;
public class RecordStore {
  public static RecordStore openRecordStore(String n,boolean c) throws RecordStoreException {return null;}
  public int getNumRecords() throws RecordStoreException {return 0;}
  public byte[] getRecord(int id) throws RecordStoreException {return null;}
  public int addRecord(byte[] d,int o,int n) throws RecordStoreException {return 0;}
  public void setRecord(int id,byte[] d,int o,int n) throws RecordStoreException {}
  public void closeRecordStore() throws RecordStoreException {}
}
