// Stand-in for Gson's TypeToken under its obfuscated name: an anonymous subclass captures its type
// argument, which e() (getType) returns for the served Gson's fromJson.
package v9;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    public Type e() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
