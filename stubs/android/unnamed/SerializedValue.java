/* Stand-in for the value type of a Google library piece (unnamed/SerializationHelper, whose
 * methods only throw; no registry serves the piece and nothing in the app reads it): a plain type. */
package unnamed;

public class SerializedValue {
}
