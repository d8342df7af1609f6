/*
 * Joins the items of an iterator into text with a fixed separator placed only between items. All
 * the public join and appendTo methods end up in the generic appendTo.
 */
package com.ai.bmg.extension.scanner.core.utils;

import com.ai.bmg.common.exception.AIExtensionException;

import java.io.IOException;
import java.util.Iterator;

public class Joiner {
     String separator ;

     public Joiner(String separator) {
          this.separator = separator;
     }

     public static Joiner connectBy(String separator) {
          return new Joiner(separator);
     }

     CharSequence toString(Object part) {
          return part instanceof CharSequence ? (CharSequence)part : part.toString();
     }

     public String join(Iterable<?> objects) {
          return join(objects.iterator());
     }

     public String join(Iterator<?> objects) {
          return appendTo(new StringBuilder(), objects).toString();
     }

     /**
      * StringBuilder never throws IOException, so the catch only satisfies the Appendable
      * signature.
      */
     public StringBuilder appendTo(StringBuilder builder, Iterator<?> objects) {
          try {
               appendTo((Appendable)builder, objects);
          } catch (IOException exception) {
               throw new AIExtensionException(exception);
          }
          return builder;
     }

     /**
      * Writing the first part before the loop keeps the separator between parts only: with "," the
      * parts a, b, c give "a,b,c", and an empty iterator appends nothing.
      */
     public <A extends Appendable> A appendTo(A appendable, Iterator<?> parts) throws IOException {
          if (parts.hasNext()) {
               appendable.append(toString(parts.next()));
               while (parts.hasNext()) {
                    appendable.append(separator);
                    appendable.append(toString(parts.next()));
               }
          }
          return appendable;
     }
}
