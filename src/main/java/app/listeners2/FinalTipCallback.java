package app.listeners2;

import ne.c_2;

/**
 * Both methods are empty, so the tip chain stops here.
 */
public final class FinalTipCallback implements c_2 {
    @Override
    public void a(String variationName) {}

    @Override
    public void b(String variationName) {}
}
