package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's OpenGL ES 1.x driver, which a host without a GPU lacks. It renders
 * nothing: glGenTextures hands out increasing ids, every other call returns its type's default.
 */
public class GLStandIn
{
	public static GL11 create()
	{
		final int[] nextId = { 1 };
		InvocationHandler handler = (proxy, method, args) -> {
			if (method.getName().equals("glGenTextures") && args.length == 3 && args[1] instanceof int[])
			{
				int n = (Integer) args[0], offset = (Integer) args[2];
				for (int i = 0; i < n; i++)
				{
					((int[]) args[1])[offset + i] = nextId[0]++;
				}
				return null;
			}
			Class<?> r = method.getReturnType();
			if (r == boolean.class) return false;
			if (r == int.class) return 0;
			if (r == float.class) return 0f;
			if (r == long.class) return 0L;
			if (method.getName().equals("toString")) return "GLStandIn";
			if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
			if (method.getName().equals("equals")) return proxy == args[0];
			return null;
		};
		return (GL11) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
				new Class<?>[] { GL11.class, GL10.class }, handler);
	}
}
