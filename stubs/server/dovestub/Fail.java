// Stand-in backend: an operation that fails with a procRespCode other than "200" and the text the app shows.
package dovestub;

public class Fail extends RuntimeException {
    public final String code;

    public Fail(String code, String desc) {
        super(desc);
        this.code = code;
    }
}
