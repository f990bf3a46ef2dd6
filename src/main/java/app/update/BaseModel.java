/*
 * Base for model classes whose toString prints the object as JSON through the shared Gson
 * instance.
 */
package app.update;

import androidx.annotation.NonNull;

import app.state.AppGlobals;

/**
 * 所有模型类的基类
 *
 */
public class BaseModel
{
    @NonNull
    @Override
    public String toString()
    {
        return AppGlobals.GSON.toJson(this);
    }
}
