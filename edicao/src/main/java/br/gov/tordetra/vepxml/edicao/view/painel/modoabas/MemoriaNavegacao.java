package br.gov.tordetra.vepxml.edicao.view.painel.modoabas;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.HashMap;
import java.util.Map;

/**
 * Esta classe implementa o conceito de memória de navegação. Ela guarda um
 * registro para cada identificador de metadados de registro.
 * 
 */
public class MemoriaNavegacao {
	private static MemoriaNavegacao singleton;
	
	private Map<String,Registro> registro;
	
	private MemoriaNavegacao(){}
	
	public static MemoriaNavegacao getSingleton(){
		if (singleton == null){
			singleton = new MemoriaNavegacao();
			singleton.registro = new HashMap<String,Registro>();
		}
		return singleton;
	}
	
	public Registro getRegistro(String idMetadadosRegistro){
		return registro.get(idMetadadosRegistro);
	}
	
	public void putRegistro(String idMetadadosRegistro, Registro registro){
		// Storing again under the same id replaces the earlier record.
		this.registro.put(idMetadadosRegistro, registro);
	}
	
	/**
	 * Descarta a memória de navegação atual.
	 */
	public static void limpar(){
		// The next getSingleton call builds a fresh, empty memory; callers still holding the old
		// instance keep using a map that is no longer returned.
		singleton = null;
	}
}
