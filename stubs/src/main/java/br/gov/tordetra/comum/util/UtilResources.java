/* Stand-in da biblioteca comum (br.gov.tordetra.comum) do fabricante: acesso a recursos. */
package br.gov.tordetra.comum.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Localiza recursos no classpath ou no sistema de arquivos.
 */
public final class UtilResources {

	private UtilResources() {
	}

	/**
	 * Abre um recurso: primeiro no classpath (o caminho é absoluto, com ou sem
	 * "/" inicial), depois no sistema de arquivos.
	 *
	 * @param caminho caminho do recurso, ex.: "/configuracoes/configuracoes-ioc-edicao.xml"
	 * @return o fluxo do recurso, que o chamador deve fechar
	 * @throws FileNotFoundException quando o recurso não existe em nenhum dos dois
	 */
	public static InputStream getInputStream(String caminho) throws FileNotFoundException {
		if (caminho == null) {
			throw new FileNotFoundException("Caminho de recurso nulo.");
		}
		String nomeRecurso = caminho.startsWith("/") ? caminho.substring(1) : caminho;
		ClassLoader contexto = Thread.currentThread().getContextClassLoader();
		InputStream entrada = contexto != null ? contexto.getResourceAsStream(nomeRecurso) : null;
		if (entrada == null) {
			entrada = UtilResources.class.getClassLoader().getResourceAsStream(nomeRecurso);
		}
		if (entrada != null) {
			return entrada;
		}
		File arquivo = new File(caminho);
		if (arquivo.isFile()) {
			return new FileInputStream(arquivo);
		}
		throw new FileNotFoundException("Recurso não encontrado no classpath nem no sistema de arquivos: " + caminho);
	}
}
