/*
 * Builds a source communicator, registers two others with it, sets its value to 7 and calls
 * sendChanges. changed prints the value read from the given communicator's state under the
 * receiver's name.
 */
package lib;

import org.sydavio.matem.Attribute;
import org.sydavio.matem.Communicator;

/** Two applets registered with a third; a change it sends reaches both. */
public class CommunicatorExample extends Communicator {

    String name;
    int value;

    CommunicatorExample(String name) {
        this.name = name;
    }

    /**
     * One attribute holding value as decimal text, so a value of 7 reads back as "7".
     */
    public Attribute[] getState() {
        return new Attribute[] { new Attribute("value", "" + value) };
    }

    public void changed(Communicator vc) {
        System.out.println(name + " got value=" + Attribute.getValue(vc.getState(), "value"));
    }

    public static void main(String[] args) {
        CommunicatorExample source = new CommunicatorExample("source");
        source.addCommunicator(new CommunicatorExample("A"));
        source.addCommunicator(new CommunicatorExample("B"));
        source.value = 7;
        source.sendChanges();
    }
}
