package r9;

public class f_2 extends g_2 {
    @Override
    public final boolean k() {
        return false;
    }
}
