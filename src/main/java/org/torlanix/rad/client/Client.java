package org.torlanix.rad.client;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import org.torlanix.rad.common.ExceptionResponse;
import org.torlanix.rad.common.HelloRequest;
import org.torlanix.rad.common.Message;
import org.torlanix.rad.common.QueryRequest;
import org.torlanix.rad.common.QueryResponse;
import org.torlanix.rad.common.SqlResult;
import org.torlanix.rad.common.UserDataRequest;
import org.torlanix.rad.common.UserDataResponse;
import org.torlanix.rad.learner.CreateSesionEquipoRequest;
import org.torlanix.rad.learner.CreateSesionEquipoResponse;

/** Permite conectar con el servidor que maneja las bases de datos.
  *
  * <br><br>Conexiones:
  *
  * Cada solicitud de servicio desencadena la apertura de una conexi&oacute;n
  * espec&iacute;fica y el cierre de la misma tras recibir la respuesta
  * del servidor
  */
public class Client{
  public static final int admin=0;
  public static final int teacher=1;
  public static final int learner=2;
  public final static String userTypeNames[]={
    "Administrador",
    "Profesor",
    "Alumno"
  };
  public final static int usr_id=0;
  public final static int usr_tipo=1;
  public final static int usr_grupo=2;
  public final static int usr_codigo_a=3;
  public final static int usr_contrasenya=4;
  public final static int usr_apellido_p=5;
  public final static int usr_apellido_m=6;
  public final static int usr_nombres=7;
  public final static int usr_alias=8;
  public final static int usr_correo_e=9;
  /** Maquina donde se encuentra el servidor */
  private String host=null;
  private String host_name="";
  /** Identificador de usuario actual */
  protected String user_login=null;
  /** Contrase\~na del usuario actual */
  protected String user_password=null;
  private static boolean TRACE=false;
  private boolean dbon=false;
  /** Puerto inicial para conectarse con el servidor */
  private int initial_port;
  /** Puerto final para conectarse con el servidor */
  private int final_port;
  /** Puerto donde est&aacute; el servidor */
  private int PORT;
  /** Informaci&oacute;n sobre el usuario */
  private String[] userData;
  /** Crea un nuevo cliente para la máquina host y el rango de puertos indicado.
    * @param host - nombre de Internet donde se encuentra el servidor
    * @param initial_port - puerto inicial dentro del rango
    * @param final_port - puerto final dentro del rango
    */
  public Client(String module,String host,int initial_port,int final_port){
    this.host=host;
    this.initial_port=initial_port;
    this.final_port=final_port;
  }
  /** Efectúa el proceso de conexión con el servidor
    * @return boolean true cuando se ha establecido la conexión
    */
  public boolean connect(){
    TRACE=false;
    tracePrint("Hello...");
    try{
      executeHello();
      dbon=true;
      tracePrint("Hello accepted");
    }catch(Exception e){
      tracePrint("Hello rejected");
      dbon=false;
    }
    return dbon;
  }
  /** Indica si se ha establecido la conexi&oacute;n con el servidor
    * @return boolean true cuando el servidor ha aceptado la conexi&oacute;n
    */
  public boolean isConnected(){return dbon;}
  /** Establece la informaci&oacute;n sobre el usuario que trabajará con la conexión
    * establecida con el servidor
    * @param user_login - identificador con que se conecta el usuario
    * @param user_password - contraseña con que se conecta el usuario
    */
  public void setUser(String user_login, String user_password){
    this.user_login=user_login;
    this.user_password=user_password;
  }
  /** Devuelve el identificador con que se conecta el usuario actual
    * @return String - identificador del usuario actual
    */
  String getUserLogin(){return user_login;}
  /** Devuelve la contrase&ntilde;a del usuario que trabaja en esta sesi&oacute;n.
    * @return String - contraseña del usuario actual
    */
  String getUserPassword(){return user_password;}
  public String getNombreEquipo(){return host_name;}
  /** Devuelve el identificador de usuario.
    * @return String.
    */
  public String getUserID(){return userData[usr_id];}
  /** Devuelve el nombre de usuario.
    * @return String.
    */
  public String getUserName(){
    return userData[usr_nombres]+" "+userData[usr_apellido_p]+" "+userData[usr_apellido_m];
  }
  /** Devuelve el tipo de usuario.
    * @return String.
    */
  public String getUserType(){return userData[usr_tipo];}
  /** Devuelve el identificador de grupo del usuario.
    * @return String.
    */
  public String getUserGroupID(){return userData[usr_grupo];}
  public static String getUserTypeName(String type){
    for(int i=0;i<userTypeNames.length;i++){
      if(userTypeNames[i].equals(type))
        return userTypeNames[i];
    }
    return "";
  }

  public static String getUserType(String type){
      for(int i=0 ; i<userTypeNames.length ; i++)
          if(userTypeNames[i].equals(type))
              return userTypeNames[i];
      return "";
  }
  
  /** Devuelve la dirección de correo electr&oacute;nico del usuario.
    * @return String.
    */
  public String getUserEMail(){return userData[usr_correo_e];}
  /**
    * Muestra texto cuando la variable TRACE es true
    * @param o - objeto que se imprimir&aacute; en la salida
    */
  protected static void tracePrint(Object o){
    if (TRACE)
      System.out.println(o);
  }
  /** Verifica que se acepte a este usuario y, si es así, lee su información
    * @param loginName identificador del usuario
    * @param password contraseña a verificar
    * @exception Exception cuando se produce un error en la conexión
    */
  public boolean userAllowed(String loginName,String password)throws Exception{
    userData = executeUserData(loginName,password);
    return userData.length>0;
  }

  /** Verifica que el usuario esté en el grupo especificado
    * @param loginName identificador del usuario
    * @param password contraseña a verificar
    * @exception Exception cuando se produce un error en la conexión
    */
  public boolean grupoCorrecto(String loginName,String password, String grupo)throws Exception{
    return executeGrupoCorrecto(loginName,password,grupo);
  }

  public String[] executeUserData(String loginName,String password)  throws Exception{
    Message result=sendRequest(new UserDataRequest(loginName,password));
    if(result==null)
      throw new Exception("Unreachable destination");
    if(result.getType()==4){
      return ((UserDataResponse)result).getUserData();
    }else if(result.getType()==0){
      throw new Exception(((ExceptionResponse)result).getExceptionMessage());
    }else{
      tracePrint("Unexpected Response Type");
      return new String[0];
    }
  }

  /** Duplica las comillas simples para usar el texto dentro de un literal SQL */
  private static String sqlQuote(String s){
    return s==null ? null : s.replace("'","''");
  }

  public boolean executeGrupoCorrecto(String loginName,String password, String grupo)  throws Exception{
    //enviar grupo y que devuelva si pertenece a el el grupo
    String resultString= "SELECT * FROM usuario,grupo WHERE usuario.codigo_a='"+sqlQuote(loginName)+"' AND usuario.contrasenya='"+
                          sqlQuote(password)+"'"+"      AND grupo.nombre='"+sqlQuote(grupo)+"'"+"      AND usuario.grupo=grupo.id";
    Message result=sendRequest(new QueryRequest(loginName,password,resultString));
    if(result==null)
      throw new Exception("Unreachable destination");
    if(result.getType()==6){
      SqlResult r=((QueryResponse)result).getValues();
      return r!=null && r.size()>0;
    }else if(result.getType()==0){
      throw new Exception(((ExceptionResponse)result).getExceptionMessage());
    }else{
      tracePrint("Unexpected Response Type");
      return false;
    }
  }
  Vector Queue=new Vector();
  protected void queueRequest(Serializable r){
    Queue.add(r);
  }
  protected void sendQueue(){
      try{
        if (sendRequest(Queue)!=null)
          Queue.clear();
      } catch(Exception e) {
        e.printStackTrace();
      }
  }
  /** Env&iacute;a una solicitud al servidor.
    * Para ello se apoya en una conexi&oacute;n que abre y cierra
    * en cada solicitud
    * @param req - objeto con la solicitud
    * @return Message - mensaje devuelto por el servidor.
    * @exception Exception cuando no se comunica con el servidor
    */
  protected Message sendRequest(java.io.Serializable req)throws Exception{
    Object ret=null;
    Socket socket=null;
    
    InetAddress addr=null;
    try{
      if (host!=null && !host.equals(""))
        addr=InetAddress.getByName(host);
      else
        addr=InetAddress.getByName(null);
    }catch(Exception e){System.err.println("Imposible obtener dirección del servidor "+host);return null;}
      try{
        socket=new Socket(addr,PORT);
      }catch(Exception e){tracePrint("Fallo de socket");}
    if (socket==null)
      throw new Exception("Imposible establecer la conección");
    ObjectInputStream isocket_aux=null;
    ObjectOutputStream osocket_aux=null;
    try{
        osocket_aux= new ObjectOutputStream(socket.getOutputStream());
        osocket_aux.flush();
        isocket_aux= new ObjectInputStream(socket.getInputStream());
        osocket_aux.writeObject(req);
        osocket_aux.flush();
        try{
          ret=isocket_aux.readObject();
        }catch(ClassNotFoundException e){
          System.err.println("Se recibió un objeto desconocido");
          e.printStackTrace();
          socket.close();
          osocket_aux=null;
          isocket_aux=null;
          return null;
        }
        socket.close();
        return (Message)ret;
      }catch (Exception e){
        try {
          socket.close();
        }catch (Exception ce){
          System.err.println("No se cerró el socket");
        }
      }
      return null;
  }
  /** Env&iacute;a un saludo al servidor, recorriendo el rango de puertos
    * hasta que uno de ellos lo acepta.
    * Para ello se apoya en una conexi&oacute;n que abre y cierra
    * en cada intento
    * @exception Exception cuando no se comunica con el servidor
    */
  private void executeHello()throws Exception{
    Socket socket=null;
    ObjectInputStream isocket_aux=null;
    ObjectOutputStream osocket_aux=null;
    Message result=null;
    HelloRequest req=new HelloRequest();
    InetAddress addr=null;
    try{
      if (host!=null && !host.equals(""))
        addr=InetAddress.getByName(host);
      else
        addr=InetAddress.getByName(null);
      tracePrint("InetAddress="+addr);
    }catch(Exception e){tracePrint("Imposible obtener dirección del servidor "+host);throw e;}
    PORT=initial_port;
    boolean connected=false;
    while(!connected){
      try{
        tracePrint("new socket addr:"+addr+" port:"+PORT);
        socket=new Socket(addr,PORT);
        host_name=socket.getLocalAddress().getHostName();
      }catch(Exception e){
        tracePrint("port "+PORT+" at host "+addr+" is not available");
        if(PORT==final_port)
          throw e;
        else PORT++;continue;
      }
      if (socket==null)
        throw new Exception("Imposible esablecer la conexión");
      try{
        osocket_aux= new ObjectOutputStream(socket.getOutputStream());
        osocket_aux.flush();
        isocket_aux= new ObjectInputStream(socket.getInputStream());
        osocket_aux.writeObject(req);
        osocket_aux.flush();
        try{
          result=(Message)isocket_aux.readObject();
        }catch(ClassNotFoundException ce){
          tracePrint("Se recibió un objeto desconocido");
          socket.close();
          throw ce;
        }
        socket.close();
        if(result.getType()==2)//connected
          connected=true;
      }catch (Exception e){
        try {
          socket.close();
        }catch (Exception ce){
          tracePrint("El socket no se cerró");
          throw ce;
        }
      }
      if(!connected){
        if(PORT==final_port){
          tracePrint("No port available");
          throw new Exception("El puerto no está disponible");
        }else
          PORT++;
      }
     }//while(!connected)
  }
  
  /** Consulta las sesiones del grupo indicado.
    * @return SqlResult - resultado de la consulta
    * @exception Exception cuando no se comunica con el servidor
    */

  public SqlResult executeSesionGrupo(String users_login,String password, String id_sesion_grupo)  throws Exception{
    String resultString= "SELECT grupo.nombre as nombre_grupo,grupo.id as id_grupo,"+
        "        sesion_grupo.* FROM grupo,sesion_grupo WHERE grupo.id='"+sqlQuote(id_sesion_grupo)+"'"+
        "      AND sesion_grupo.grupo=grupo.id";
    Message result=sendRequest(new QueryRequest(users_login,password,resultString));
    if(result==null)
      throw new Exception("Destino inalcanzable");
    if(result.getType()==6){
      return ((QueryResponse)result).getValues();
    }else if(result.getType()==0){
      throw new Exception(((ExceptionResponse)result).getExceptionMessage());
    }else{
      tracePrint("Respuesta inesperada");
      return null;
    }
  }

  public String[] executeCrearSesionEquipo(String users_login,String password, String id_sesion, String nombre, String[] alumnos)  throws Exception{
    Message result=sendRequest(new CreateSesionEquipoRequest(users_login,password,id_sesion,nombre,alumnos));
    if(result==null)
      throw new Exception("Destino inalcanzable");
    if(result.getType()==24){
      return ((CreateSesionEquipoResponse)result).getInfo();
    }else if(result.getType()==0){
      throw new Exception(((ExceptionResponse)result).getExceptionMessage());
    }else{
      tracePrint("Respuesta inesperada");
      return null;
    }
  }

}
