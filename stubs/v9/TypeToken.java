// Stand-in for Gson's TypeToken under the real class name in the obfuscated package v9: an anonymous
// subclass captures its type argument for the served Gson's fromJson.
package v9;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
