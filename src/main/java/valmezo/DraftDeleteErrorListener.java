package valmezo;

import k2.j_2;

/**
 * Keeps no reference to the fragment. A failed request produces no toast and no UI change.
 */
public class DraftDeleteErrorListener implements j_2.a {
    public DraftDeleteErrorListener(DraftFragment fragment) {
    }

    @Override
    public void a(m2.f_2 error) {
    }
}
