package valmezo;

import k2.j_2;

/**
 * Keeps no reference to the fragment. A failed request produces no toast and no UI change.
 */
public class PostDeleteErrorListener implements j_2.a {
    public PostDeleteErrorListener(PostFragment fragment) {
    }

    @Override
    public void a(m2.f_2 error) {
    }
}
