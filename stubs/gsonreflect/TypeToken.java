// Stand-in for Gson's TypeToken under the real class name in the invented package gsonreflect: an anonymous
// subclass captures its type argument for the served Gson's fromJson.
package gsonreflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
