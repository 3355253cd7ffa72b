package com.synera.api;

/**
 * Pin gestures; pins holds every pin under the touch, the touched one included. A true return
 * means the gesture was handled.
 */
public interface IPinListener {
    /**
     * pin is pins[0], the heaviest. Map reads the return value only from onPinDoubleClick.
     */
    boolean onPinClick(Pin pin, Pin[] pins);

    boolean onLongClickPin(Pin pin, Pin[] pins);

    boolean onPinDoubleClick(Pin pin, Pin[] pins);
}
