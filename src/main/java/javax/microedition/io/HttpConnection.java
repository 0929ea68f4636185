// SKELETON
package javax.microedition.io;
public interface HttpConnection extends Connection {
  void setRequestMethod(String m) throws java.io.IOException; void setRequestProperty(String k,String v) throws java.io.IOException;
  java.io.OutputStream openOutputStream() throws java.io.IOException; java.io.InputStream openInputStream() throws java.io.IOException;
  int getResponseCode() throws java.io.IOException; String getHeaderField(String n) throws java.io.IOException; String getType();
}
