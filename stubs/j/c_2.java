// A stand-in for the unidentified library class that math.DiagonalRotation extends, under the
// name that file uses. No job reaches it; it has only the constructor DiagonalRotation calls.
package j;

public class c_2 {

    public c_2(Object value) {
    }
}
