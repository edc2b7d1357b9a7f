package com.brirato.adp.lib;

import com.brirato.adp.lib.util.APIException;
import com.brirato.adp.lib.util.CharBuffer;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

/***************************************************************************
 * NAME:        LibException
 * PURPOSE:     Utility class to carry out common exception related operations.
 ***************************************************************************
 */
 


public class LibException  {

    private LibException() {
    } 


    /**
      * Returns a string representation of the exception stack.
      * If the exception is SQLException, all associated exceptions are 
      * appended to the string.
      * 
      * @param   exc  The exception to convert to a string.
      * @return  a string containing the stack trace of the exception and
      *          its sub exceptions (if SQLException).
      */
    public static String exceptionToString(Exception exc) {
        if (exc instanceof SQLException) {
            return sqlExceptionToString((SQLException) exc);
        } else {
            return throwableToString(exc);
        }
    }


    /**
     * Returns a string representation of the throwable stack.
     * 
     * @param   t  The throwable to dump to a string.
     * @return  The throwable stack dump as string.
     */
    public static String throwableToString(Throwable t) {
       
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        CharBuffer cbuf = new CharBuffer();
        t.printStackTrace(pWriter);
 
        try{
            java.io.StringReader reader
              = new java.io.StringReader(sWriter.getBuffer().toString());

           java.io.BufferedReader in = new java.io.BufferedReader(reader);
   
           String line = null;
           while ((line = in.readLine()) != null) {
               cbuf.append(line);
               if (!line.equals("\n"))
                   cbuf.append("\n");
           }
        } catch(Exception exc){
           exc.printStackTrace();
        }
        return cbuf.toString();
    }



    /**
     * Returns a string representation of the sql exception stack.
     *
     * @param   sqlExc  The SQL exception to dump to a string.
     * @return  The SQL exception dumped as a string.
     */
    public static String sqlExceptionToString(java.sql.SQLException sqlExc) {
        CharBuffer cbuf = new CharBuffer();

        while (sqlExc != null) {
            cbuf.append(throwableToString(sqlExc));
            cbuf.append("SQLState: ");
            cbuf.append(sqlExc.getSQLState());
            cbuf.append("Message: ");
            cbuf.append(sqlExc.getMessage());
            cbuf.append("Vendor: ");
            cbuf.append(sqlExc.getErrorCode());
            cbuf.append('\n');
            sqlExc = sqlExc.getNextException();
        }

        return cbuf.toString();
    }



    public static Throwable getRootCause(APIException e){
        Throwable t = e.getCause();
        if (t == null) { //root cause
            return e;
        }
        if (t instanceof InvocationTargetException)
            t = ((InvocationTargetException)t).getTargetException();
        while(t instanceof InvocationTargetException 
                || (t instanceof APIException 
                    && ((APIException)t).getCause() != null 
                    && (((APIException)t).getCause() instanceof APIException 
                        || ((APIException)t).getCause() instanceof InvocationTargetException))){
            if (t instanceof InvocationTargetException)
                t = ((InvocationTargetException)t).getTargetException();
            else
                t = ((APIException)t).getCause();
        }           
        return t;       
        
    }

}
