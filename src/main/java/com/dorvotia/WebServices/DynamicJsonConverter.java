package com.dorvotia.WebServices;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Used to evaluate JSON responses dynamically at runtime.
 * The {@link #fromBody} method receives a {@link TypedInput} instance which contains an
 * {@link TypedInput#in() InputStream} from which the response body can be read.
 * <p>
 * Because the {@link TypedInput} instance provides direct access to the {@link java.io.InputStream}, it's important
 * that the stream is read from and closed.
 */
public class DynamicJsonConverter implements Converter {
    /*This method is called for every API response and reads the response as string*/
    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        // Converts any response body; a read failure or JSON error surfaces to the caller as
        // ConversionException.
        try {
            InputStream in = typedInput.in();
            String json = fromStream(in);
            // The body stream must be closed here, since the stream is handed over directly by
            // TypedInput.
            in.close();

            // A String return type receives the raw text, including the appended line breaks,
            // without parsing.
            if (String.class.equals(type)) {
                return json;
            }
            return new Gson().fromJson(json, type);

        } catch (Exception ex) {
            throw new ConversionException(ex);
        }
    }

    /**
     * Reads every line and rejoins them with "\r\n", so the original line endings are normalized;
     * the reader uses the platform default charset.
     */
    static private String fromStream(final InputStream in) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        final StringBuilder out = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
            out.append("\r\n");

        }
        return out.toString();
    }

    /**
     * Serializing request bodies is not supported and always returns null.
     */
    @Override
    public TypedOutput toBody(Object object) {
        return null;
    }
}
