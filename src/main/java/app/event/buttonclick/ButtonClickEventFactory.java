/*
 * Hands out ButtonClickEvent objects through one shared factory whose anonymous subclass builds a
 * new ButtonClickEventImpl on each newEvent call; getInstance returns whatever the public static
 * field holds.
 */
package app.event.buttonclick;

import app.event.buttonclick.impl.ButtonClickEventImpl;

import com.selsarix.obdelix.api.event.page.buttonclick.ButtonClickEvent;

public abstract class ButtonClickEventFactory {

    public static ButtonClickEventFactory instance = new ButtonClickEventFactory() {
        @Override
        public ButtonClickEvent newEvent() {
            return new ButtonClickEventImpl();
        }
    };

    public final static ButtonClickEventFactory getInstance() {
        return instance;
    }

    public abstract ButtonClickEvent newEvent();
}
