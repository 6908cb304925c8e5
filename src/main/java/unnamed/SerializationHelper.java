package unnamed;

import java.io.IOException;

public class SerializationHelper {

    /**
     * Non-static inner class: each Token needs an enclosing SerializationHelper instance.
     */
    public class Token {
    }

    // Always fails with a NullPointerException.
    public SerializedValue deserialize(Token token) throws IOException, ClassNotFoundException {
        throw null;
    }

    // Always fails with a NullPointerException.
    public Token serialize(SerializedValue serializedValue) throws IOException {
        throw null;
    }
}
